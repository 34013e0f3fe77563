/*
 * Adds a name, total promotion count, URL and description to the SKU list that it inherits from
 * LandingCommonSkuList.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class PetCareSkuPromotion extends LandingCommonSkuList {
    public String name;
    public int totalNumOfPromotion;
    public String url;
    public String description;
}
