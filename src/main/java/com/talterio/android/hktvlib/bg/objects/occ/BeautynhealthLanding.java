/*
 * Public-field holder whose five lists all start empty, so a fresh instance yields no null list
 * unless one is reassigned; topProductsQuery is the only field left null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The class to store data for beauty and health landing
 */

public class BeautynhealthLanding {

    /**
     * Carries both url and clickthroughUrl plus a total count, with no logic of its own.
     */
    public static class HotCategory {
        public String title;
        public String code;
        public String url;
        public String clickthroughUrl;
        public int total;
    }

    public List<LandingImageComponent> imageSliders =  new ArrayList<>();
    public List<ImageComponent> famousBrands =  new ArrayList<>();
    public List<NameImageComponent> promotions =  new ArrayList<>();
    public String topProductsQuery;
    public List<HotCategory> hotCategories =  new ArrayList<>();
    public List<BeautynhealthLandingCategory> categories =  new ArrayList<>();
}
