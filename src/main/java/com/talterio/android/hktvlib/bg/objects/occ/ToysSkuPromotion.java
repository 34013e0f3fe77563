/*
 * Adds a link, name, description and total count to the inherited SKU list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ToysSkuPromotion extends LandingCommonSkuList {

    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;

}
