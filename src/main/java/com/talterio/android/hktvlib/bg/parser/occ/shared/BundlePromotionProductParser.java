/*
 * Turns a JSON array of arrays into a nested list of BundlePromotionProduct, with one inner list
 * per inner array. Each entry's product is parsed by ProductParser.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.talterio.android.hktvlib.bg.objects.occ.BundlePromotionProduct;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BundlePromotionProductParser {

    /**
     * Outer and inner order are preserved. For example, [[a,b],[c]] gives two lists of sizes 2 and
     * 1, and an empty inner array yields an empty inner list rather than being skipped.
     */
    public static List<List<BundlePromotionProduct>> parse(final IndiaJSONArray pJson) throws JSONException {

        List<List<BundlePromotionProduct>> array = new ArrayList<>();
        for(int i = 0; i < pJson.length(); i++) {

            List<BundlePromotionProduct> participateInProductBundle = new ArrayList<>();
            IndiaJSONArray individualJsononArray = pJson.getJSONArray(i);
            for(int j = 0; j < individualJsononArray.length(); j++) {

                IndiaJSONObject object = individualJsononArray.getJSONObject(j);
                BundlePromotionProduct individual = new BundlePromotionProduct();
                individual.name = object.getString("name");
                individual.code = object.getString("code");
                individual.sequence = object.getInt("sequence");
                individual.totalQuantity = object.getInt("totalQuantity");
                // Any exception from ProductParser or a field read propagates out, so nothing is
                // returned for the whole array.
                individual.product = ProductParser.parse(object.getJSONObject("product"));

                participateInProductBundle.add(individual);
            }
            array.add(participateInProductBundle);
        }

        return array;
    }
}
