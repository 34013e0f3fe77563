/*
 * Extends LandingCommonSkuList with an image slider, a hot-pick URL, a product total and
 * HotCategory title-and-URL pairs; both lists start empty, while hotpickUrl starts null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The class to store data for beauty and health tab
 */

public class BeautynhealthBread extends LandingCommonSkuList{

    public static class HotCategory {
        public String title;
        public String url;
    }

    public List<ImageComponent> imageSlider = new ArrayList<>();
    public String hotpickUrl;
    public int totalNumberOfProducts;
    public List<HotCategory> hotCategories = new ArrayList<>();
}
