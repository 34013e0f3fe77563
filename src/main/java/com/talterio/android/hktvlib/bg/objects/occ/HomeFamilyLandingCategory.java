/*
 * Describes one category by its code, name and event label, and publishes the fixed set of known
 * category codes as constants plus a combined list. A code from data should be compared to these
 * constants with equals, since they are separate string objects from parsed input.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.Arrays;
import java.util.List;

public class HomeFamilyLandingCategory {
    public String categoryCode;
    public String categoryName;
    public String categoryEventLabel;

    /**
     * Opaque category codes, matched by exact string equality.
     */
    public static final String CATE_CODE_DIGITAL = "AA85000000000";
    public static final String CATE_CODE_HOUSEHOLD = "AA60000000000";
    public static final String CATE_CODE_MEDICINE = "AA47000000000";
    public static final String CATE_CODE_MOTHER = "AA33000000000";
    public static final String CATE_CODE_MUSIC = "AA65000000000";
    public static final String CATE_CODE_OUTDOOR = "AA75000000000";
    public static final String CATE_CODE_PETS = "AA80000000000";
    public static final String CATE_CODE_TOYS = "AA70000000000";

    /**
     * Built with Arrays.asList, so the list is fixed-size and add or remove throws
     * UnsupportedOperationException. The order follows the constant names alphabetically, not the
     * code values.
     */
    public static final List<String> CATEGORY_CODES = Arrays.asList(
            CATE_CODE_DIGITAL,
            CATE_CODE_HOUSEHOLD,
            CATE_CODE_MEDICINE,
            CATE_CODE_MOTHER,
            CATE_CODE_MUSIC,
            CATE_CODE_OUTDOOR,
            CATE_CODE_PETS,
            CATE_CODE_TOYS
    );
}
