/*
 * Rounds a double half up to a given number of decimal places by going through BigDecimal.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.model;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class ProductBriefKt {
    
    /**
     * valueOf starts from the double's shortest decimal string, so 2.675 rounded to 2 digits gives
     * 2.68.
     */
    public static final double roundWithBigDecimal(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
