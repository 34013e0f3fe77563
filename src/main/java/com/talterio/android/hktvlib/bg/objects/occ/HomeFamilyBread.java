/*
 * Adds a hot-pick query, a category id and name, and a product count to the inherited SKU list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class HomeFamilyBread extends LandingCommonSkuList {
    public String hotPickQuery;
    public String catId;
    public String catName;
    public int totalNumOfProducts;
}
