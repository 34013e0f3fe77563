/*
 * Builds a BundlePromotion field by field from a JSON object: its categories list, the total
 * promotion price as both a number and formatted text, and its descriptive and timing fields.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotion;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class BundlePromotionParser {

    public static BundlePromotion parse(final IndiaJSONObject pJson) {

        BundlePromotion bundlePromotion = new BundlePromotion();
        List<BundlePromotion.Category> categories = new ArrayList<>();
        IndiaJSONArray categoriesArray = pJson.getJSONArray("categories");
        // Categories are kept in the same order as the JSON array, and each one carries only its
        // name and code.
        for(int i = 0; i < categoriesArray.length(); i++) {

            IndiaJSONObject object = categoriesArray.getJSONObject(i);
            BundlePromotion.Category category = new BundlePromotion.Category();
            category.name = object.getString("name");
            category.code = object.getString("code");
            categories.add(category);
        }

        bundlePromotion.categories = categories;

        // The price arrives as a nested object. Its value feeds totalPromotionPriceValue as a
        // double, and its formattedValue feeds the display string. For example, value 99.5 is
        // stored as 99.5 alongside the server's own text.
        IndiaJSONObject formattedTotalPromotionPriceObject = pJson.getJSONObject("formattedTotalPromotionPrice");
        bundlePromotion.totalPromotionPriceValue = formattedTotalPromotionPriceObject.getDouble("value");
        bundlePromotion.formattedTotalPromotionPrice = formattedTotalPromotionPriceObject.getString("formattedValue");

        bundlePromotion.name = pJson.getString("name");
        bundlePromotion.label = pJson.getString("label");
        bundlePromotion.description = pJson.getString("description");
        bundlePromotion.shortDescription = pJson.getString("shortDescription");
        bundlePromotion.code = pJson.getString("code");
        // colorCode is the only field read with optString rather than a getter, so it alone is
        // handled as optional.
        bundlePromotion.colorCode = pJson.optString("colorCode");
        bundlePromotion.startTime = pJson.getLong("startTime");
        bundlePromotion.endTime = pJson.getLong("endTime");

        return bundlePromotion;
    }
}
