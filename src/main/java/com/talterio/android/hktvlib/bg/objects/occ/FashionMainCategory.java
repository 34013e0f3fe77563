/*
 * Collects one fashion main category page: its code and name, a banner, two query strings,
 * editor's picks, famous brands, promotions, list categories, and a nested magazine and brand
 * story. Lists start empty; the other references start null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.HoverImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionMainCategory {
    public String mainCatCode;
    public String mainCatName;
    public LandingImageComponent banner;
    public String hotPicksQuery;
    public List<NameImageComponent> editorsPicks = new ArrayList<NameImageComponent>();
    public List<HoverImageComponent> famousBrands = new ArrayList<HoverImageComponent>();
    public List<NameImageComponent> promotions = new ArrayList<NameImageComponent>();
    public List<ContentImageComponent> listCategories = new ArrayList<ContentImageComponent>();
    public String topProductsQuery;
    public FashionMagazine magazine;
    public FashionBrandStory brandStory;
    /**
     * count is a String, so it must be parsed before any arithmetic.
     */
    public static class ListCategory{
        public String code;
        public String name;
        public String count;
    }
}
