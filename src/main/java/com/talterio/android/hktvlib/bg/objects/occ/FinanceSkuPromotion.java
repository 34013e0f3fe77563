/*
 * Same fields as FashionSkuPromotion, layered on LandingCommonSkuList.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class FinanceSkuPromotion extends LandingCommonSkuList {
    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;
}
