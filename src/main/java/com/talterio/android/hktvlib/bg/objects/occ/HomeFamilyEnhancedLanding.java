/*
 * Holds an image slider, famous brands, promotions and a top-products query. It matches
 * HomeFamilyLanding but has no categories or bestDeals, and its lists start empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

public class HomeFamilyEnhancedLanding {
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<NameImageComponent> promotions = new ArrayList<>();
    public String topProductsQuery;
}
