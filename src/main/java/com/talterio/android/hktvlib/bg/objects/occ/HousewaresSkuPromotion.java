/*
 * Adds a promotion count and three text fields to the inherited product list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class HousewaresSkuPromotion extends LandingCommonSkuList{
    public int totalNumOfPromotion;

    public String description;
    public String name;
    public String url;
}
