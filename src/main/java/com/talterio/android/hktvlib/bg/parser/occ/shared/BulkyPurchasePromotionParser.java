/*
 * Converts a promotion JSON object into a BulkyPurchasePromotion by turning it into a string and
 * letting a shared Gson fill only fields marked with @Expose. Fields without @Expose keep their
 * default values.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class BulkyPurchasePromotionParser {

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();

    public static BulkyPurchasePromotion parse(final IndiaJSONObject pObject) {

        return GSON.fromJson(pObject.toString(), BulkyPurchasePromotion.class);
    }
}
