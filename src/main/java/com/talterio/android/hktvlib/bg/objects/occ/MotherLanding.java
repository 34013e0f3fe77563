/*
 * Gathers the parts of a landing page into public fields: sliders, brand and review image lists,
 * store and promotion sections, campaign banners, category pages, message banners and personalized
 * card sliders. The nested HotCategory supplies names, a creative prefix, a URL and position
 * suffixes through the GaPromoObject interface. Most list fields start as empty ArrayLists so
 * callers can iterate or add without a null check, while messageBanner, personalizedCardSliders
 * and the single-object fields start as null.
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

public class MotherLanding {

    public static class HotCategory implements GaPromoObject {
        public String code;
        public String url;
        public String title;
        public int total;

        @Override
        public String getName(ZoneNameWrapper namePrefix) {
            // The prefix is turned into text by concatenation through its toString; for example a
            // prefix printing "Zone" with code "abc" gives "Zone_Top30_abc", and a null code gives
            // "Zone_Top30_null".
            return namePrefix + "_Top30_" + code;
        }

        @Override
        public String getCreativePrefix() {
            // Always an empty string, so nothing is prepended for this type.
            return "";
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override public String getPositionSuffix(int index) {
            // Returns the index as text, for example 3 becomes "3".
            return "" + index;
        }
    }

    /**
     * These lists begin empty rather than null, so callers may add to them or loop over them right
     * away.
     */
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public DailyStoreContent storesOfTheDay;
    public ImageComponent bestDeals;
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public ThankfulTopTenImageComponent promotedTop10;
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    public PremiumStores premiumStores;
    public BlogContent blogContent;
    public String topProductsQuery;
    public ImageComponent mMechanicDivider;
    public int mMechanicsReviewBgColor;
    public StoreVouchers mStoreVouchers;
    public AdvancePromotion mAdvancePromotion;
    public LandingCampaignBanner mLandingMechanicBanner = null;
    public LandingCampaignBanner mO2OBanner = null;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();
    /**
     * These two lists get no initial value and stay null until assigned, so readers must check
     * them before iterating.
     */
    public List<MessageBanner> messageBanner;
    public List<PersonalizedCardSlider> personalizedCardSliders;
}
