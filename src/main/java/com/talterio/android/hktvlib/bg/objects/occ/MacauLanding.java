/*
 * Plain data holder for one landing page whose public fields are read and written directly. They
 * cover sliders, deals, mechanics reviews, brands, promotions, banners, stores, vouchers and a top
 * ten. The nested HotCategory supplies the GaPromoObject strings for one category entry.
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
 * Lists with an initializer start empty and can be iterated without a null check unless
 * reassigned. personalizedCardSliders, messageBanner and every object or String field start as
 * null, mO2OBanner explicitly.
 */
public class MacauLanding {
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public ImageComponent bestDeals;
    public List<ImageComponent> mechanicsReviews = new ArrayList<>();
    public AdvancePromotion advancePromotion;
    public String topProductsQuery;
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public ImageComponent mechanicDivider;
    /**
     * A plain int that stays 0 until something assigns it.
     */
    public int mechanicsReviewBgColor;
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public BlogContent blogContent;
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    public LandingCampaignBanner mO2OBanner = null;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();
    public DailyStoreContent storesOfTheDay;
    public List<MessageBanner> messageBanner;
    public StoreVouchers storeVouchers;
    public PremiumStores premiumStores;
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public ThankfulTopTenImageComponent promotedTop10;
    public LandingCampaignBanner mechanicBanner;

    /**
     * title and total are read by none of the interface methods below; only code and url feed the
     * promo strings.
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
            // Concatenation uses the wrapper's toString, or "null" when the wrapper is null; a
            // wrapper printing Z with code C1 gives Z_Top30_C1.
            return wrapper + "_Top30_" +code ;
        }

        @Override
        public String getPositionSuffix(int i) {
            // Every int maps to its decimal text with no special case: 0 gives "0", -2 gives "-2".
            return i+""  ;
        }
    }
}
