/*
 * Classifies promotion product types: only the exact type FREEGIFT is a free gift.
 */
package com.talterio.android.hktvlib.bg.api.helper;

import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public class OCCPromoHelper {

    public static boolean isFreeGift(String productType) {
        if (!StringUtils.isNullOrEmpty(productType)) {
            return productType.equals("FREEGIFT");
        }
        return false;
    }

    public static boolean isMixAndMatch(String productType) {
        // Null, empty and every other type count as mix-and-match.
        return !isFreeGift(productType);
    }
}
