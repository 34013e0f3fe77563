/*
 * Adds a link, name, description and promotion count to what LandingCommonSkuList holds.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class FashionSkuPromotion extends LandingCommonSkuList {
    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;
}
