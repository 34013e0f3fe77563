/*
 * Pairs a category code with a category name as public fields.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class BeautynhealthLandingCategory{
    public String categoryCode;
    public String categoryName;
}
