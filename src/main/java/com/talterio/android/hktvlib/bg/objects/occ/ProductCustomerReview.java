/*
 * Summarises a reviewer: name, account age text, membership level, review count and a rating table
 * keyed by strings. The STAR constants are the string keys "1" to "5".
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.Dictionary;

public class ProductCustomerReview {
    /**
     * Star levels are held as strings rather than ints, so they can serve as string keys.
     */
    public static final String STAR_5 = "5";
    public static final String STAR_4 = "4";
    public static final String STAR_3 = "3";
    public static final String STAR_2 = "2";
    public static final String STAR_1 = "1";

    public String name;
    public String accountSince;
    public String membershipLevel;
    public int reviewCount;
    /**
     * Uses the legacy java.util.Dictionary type rather than a Map.
     */
    public Dictionary<String, Integer> reviewRating;

}
