/*
 * Extends the inherited SKU list with hot categories, a product total, a hot-pick link and an
 * image slider; both lists start empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

public class HomeFamilyEnhancedBread extends LandingCommonSkuList {
    public List<HotCategory> hotCategories = new ArrayList<>();

    public int totalNumberOfProducts;
    public String hotpickUrl;
    public List<ImageComponent> imageSlider = new ArrayList<>();

    /**
     * A plain link and title record; unlike the HotCategory types elsewhere, it has no tracking
     * methods.
     */
    public static class HotCategory {
        public String url;
        public String title;
    }


}
