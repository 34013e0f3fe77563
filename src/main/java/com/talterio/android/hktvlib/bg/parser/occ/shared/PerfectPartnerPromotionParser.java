/*
 * Converts a promotion JSON object into a PerfectPartnerPromotion by turning it into a string and
 * letting a shared Gson fill only fields marked with @Expose. Fields without @Expose stay at their
 * defaults.
 */
package com.talterio.android.hktvlib.bg.parser.occ.shared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class PerfectPartnerPromotionParser {

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();

    public static PerfectPartnerPromotion parse(final IndiaJSONObject pObject) {

        return GSON.fromJson(pObject.toString(), PerfectPartnerPromotion.class);
    }
}
