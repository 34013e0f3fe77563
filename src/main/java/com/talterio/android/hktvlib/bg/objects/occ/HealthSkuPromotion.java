/*
 * Adds a link, name, description and promotion count to the inherited SKU list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class HealthSkuPromotion extends LandingCommonSkuList {
    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;

}
