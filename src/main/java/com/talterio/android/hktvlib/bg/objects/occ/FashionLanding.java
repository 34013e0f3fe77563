/*
 * Groups the content of a fashion landing page: a main banner, sliders, famous brands, main
 * categories, Korean and Japanese stores and promotions. Each list starts empty and banner starts
 * null until assigned.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionLanding {

    public LandingImageComponent banner;
    public List<LandingImageComponent> imageSliders = new ArrayList<LandingImageComponent>();
    public List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();
    public List<MainCat> mainCats = new ArrayList<MainCat>();
    public List<NameImageComponent> koreanStores = new ArrayList<NameImageComponent>();
    public List<NameImageComponent> japanStores = new ArrayList<NameImageComponent>();
    public List<NameImageComponent> promotions = new ArrayList<NameImageComponent>();

    /**
     * Describes one main category by its code, a cover image with alt text and a promotion with
     * name, link, click-through link and alt text; all fields are strings that start null.
     */
    public static class MainCat{
        public String mainCatCode;
        public String coverUrl;
        public String coverAltText;
        public String promotionName;
        public String promotionUrl;
        public String promotionClickThroughUrl;
        public String promotionAltText;
    }
}
