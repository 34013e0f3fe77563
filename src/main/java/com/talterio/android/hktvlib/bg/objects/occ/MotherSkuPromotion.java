/*
 * Adds a name, description, count and link to the inherited LandingCommonSkuList data.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class MotherSkuPromotion extends LandingCommonSkuList {
    public String name;
    public String description;
    public int totalNumOfPromotion;
    public String url;
}
