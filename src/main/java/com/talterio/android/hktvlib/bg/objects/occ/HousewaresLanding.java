/*
 * Plain data holder for one landing page. Its public fields hold the page sections (sliders,
 * deals, reviews, brands, promotions, banners, stores, vouchers and a top ten) and are read and
 * written directly, since the outer class has no methods. The nested HotCategory supplies the
 * GaPromoObject strings for one category entry.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Most list fields start as empty ArrayLists and can be iterated without a null check unless
 * something assigns null. personalizedCardSliders and messageBanner have no initializer and start
 * as null, as do every object and String field.
 */
public class HousewaresLanding {
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public ImageComponent bestDeals;
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();
    public AdvancePromotion mAdvancePromotion;
    public String topProductsQuery;
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public ImageComponent mMechanicDivider;
    /**
     * A plain int that stays 0 until something assigns it.
     */
    public int mMechanicsReviewBgColor;
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public BlogContent blogContent;
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    public LandingCampaignBanner mO2OBanner = null;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();
    public DailyStoreContent storesOfTheDay;
    public List<MessageBanner> messageBanner;
    public StoreVouchers mStoreVouchers;
    public PremiumStores premiumStores;
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public ThankfulTopTenImageComponent promotedTop10;
    public LandingCampaignBanner mLandingMechanicBanner;

    /**
     * title and total are read by none of the four interface methods below.
     */
    public static class HotCategory implements GaPromoObject {
        public String title;
        public String code;
        public int total;
        public String url;

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName(ZoneNameWrapper wrapper) {
            // String concatenation calls the wrapper's toString, or gives "null" for a null
            // wrapper; a wrapper printing Z with code C1 gives Z_Top30_C1.
            return wrapper + "_Top30_" +code ;
        }

        @Override
        public String getPositionSuffix(int i) {
            // Any int becomes its decimal text, negatives included: 4 gives "4", -1 gives "-1".
            return i+""  ;
        }
    }
}
