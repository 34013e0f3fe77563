/*
 * Second layout of a fashion main category page, holding top picks, famous and recommended brands,
 * promotions, two list queries, one blog entry and style promo banners, keyed by category code and
 * name.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionMainCategoryV2 {
    public String mainCatCode;
    public String mainCatName;
    public List<NameImageComponent> topPicks = new ArrayList<NameImageComponent>();
    public List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();
    public List<ImageComponent> recommendBrands = new ArrayList<ImageComponent>();
    public List<NameImageComponent> promotions = new ArrayList<NameImageComponent>();
    public String newArrivalListQuery;
    public String saleListQuery;
    public ContentImageComponent blog;
    /**
     * Has no initializer, unlike the lists above, so it starts null.
     */
    public List<NameImageComponent> stylePromoBanners;
    /**
     * count is kept as a String here too.
     */
    public static class ListCategory{
        public String code;
        public String name;
        public String count;
    }
}
