/*
 * Adds name, description, promotion count and URL to the inherited LandingCommonSkuList.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ElectricalSkuPromotion extends LandingCommonSkuList {
    public String name;
    public String description;
    public int totalNumOfPromotion;
    public String url;
}
