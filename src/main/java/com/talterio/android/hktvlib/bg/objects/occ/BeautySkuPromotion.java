/*
 * Adds name, description, url and a promotion count to the fields inherited from
 * LandingCommonSkuList.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class BeautySkuPromotion extends LandingCommonSkuList{

    public String name;
    public String description;
    public String url;
    public int totalNumOfPromotion;
}
