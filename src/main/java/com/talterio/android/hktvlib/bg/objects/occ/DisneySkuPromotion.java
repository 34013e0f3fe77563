/*
 * Extends LandingCommonSkuList with a description, a promotion total, a name and a url.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class DisneySkuPromotion extends LandingCommonSkuList {
    public String description;
    public int totalNumOfPromotion;
    public String name;
    public String url;
}
