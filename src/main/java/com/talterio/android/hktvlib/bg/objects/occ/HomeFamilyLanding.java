/*
 * Holds the family landing content: sliders, brands, promotions, a top-products query, a category
 * list and a best-deals image. Lists start empty, while topProductsQuery and bestDeals stay null
 * until assigned.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

public class HomeFamilyLanding {
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<NameImageComponent> promotions = new ArrayList<>();

    public String topProductsQuery;
    /**
     * Each entry carries a code that can be matched against
     * HomeFamilyLandingCategory.CATEGORY_CODES.
     */
    public List<HomeFamilyLandingCategory> categories = new ArrayList<>();

    public ImageComponent bestDeals;
}
