/*
 * Gathers the sections of a deals landing page as public fields that callers fill and read
 * directly: image sliders, brand lists, personalized sliders, store blocks, vouchers and banners.
 * The constructor gives most list fields empty lists, so only those can be iterated without a null
 * check. HotCategory lets a ranked category entry be tracked as a promotion.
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

public class DealsLanding {
    public List<ImageComponent> merchanicsReviews;
    public List<ImageComponent> famousBrands;
    public List<ImageComponent> recommendBrands;
    public List<LandingImageComponent> imageSliders;
    public List<ImageComponent> imageBSliders;
    public LandingCampaignBanner mLandingMechanicBanner;
    public ImageComponent bestDeals;
    // personalized recommendation card sliders
    public List<PersonalizedCardSlider> personalizedCardSliders;
    // personalized recommendation top category sliders
    public List<TopCategoriesPage> topCategoriesPages;
    // message banner
    public List<MessageBanner> messageBanner;
    public List<FeaturePromotion> allPromotions;

    public ThankfulTopTenImageComponent promotedTop10;

    public String topProductsQuery;
    public ImageComponent mMechanicDivider;
    public int mMechanicsReviewBgColor;
    public DailyStoreContent storesOfTheDay;
    public PremiumStores premiumStores;
    public LandingCampaignBanner mO2OBanner;
    public StoreVouchers mStoreVouchers;

    /**
     * Seven lists start empty. personalizedCardSliders, messageBanner and every non-list object
     * field start null, and mMechanicsReviewBgColor starts at 0, so those need checks before use.
     */
    public DealsLanding() {
        imageSliders = new ArrayList<>();
        imageBSliders = new ArrayList<>();
        merchanicsReviews = new ArrayList<>();
        famousBrands = new ArrayList<>();
        recommendBrands = new ArrayList<>();
        allPromotions = new ArrayList<>();
        mO2OBanner = null;
        topCategoriesPages = new ArrayList<>();
    }

    public static class HotCategory implements GaPromoObject {
        public int total;
        public String title;
        public String url;
        public String code;

        @Override
        public String getName(ZoneNameWrapper wrapper) {
            // Builds the tracking name from the wrapper text, the fixed _Top30_ marker and the
            // code, e.g. wrapper "Deals" and code "C01" give "Deals_Top30_C01".
            return wrapper + "_Top30_" + code;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        /**
         * Uses the plain position number as the suffix, e.g. position 3 gives "3".
         */
        @Override
        public String getPositionSuffix(int position) {
            return String.valueOf(position);
        }
    }
}
