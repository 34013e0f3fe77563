/*
 * Collects many content sections as public fields. Most are lists that start empty; the rest are
 * single sections that stay null until assigned. The nested HotCategory supplies GaPromoObject
 * naming built from its code.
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

public class BeautyLanding {

    /**
     * Implements GaPromoObject. getName joins the zone's string form, the literal _Top30_ and
     * code, so a zone printing as Z with code C1 gives Z_Top30_C1, and a null zone yields
     * null_Top30_C1.
     */
    public static class HotCategory implements GaPromoObject {
        public String title;
        public String code;
        public String url;
        public int total;

        @Override
        public String getName(ZoneNameWrapper zone) {
            return zone + "_Top30_" + code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        /**
         * Returns the position as a decimal string with no prefix, so 4 becomes "4", while
         * getCreativePrefix contributes an empty string.
         */
        @Override
        public String getPositionSuffix(int position) {
            return "" + position;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    public List<LandingImageComponent> imageSliders = new ArrayList<>();

    public List<ImageComponent> imageBSliders = new ArrayList<>();

    /**
     * Single sections such as bestDeals, promotedTop10, premiumStores, mStoreVouchers,
     * storesOfTheDay, blogContent and mAdvancePromotion have no initializer and read as null until
     * filled.
     */
    public ImageComponent bestDeals;

    public List<ImageComponent> famousBrands = new ArrayList<>();

    public List<ImageComponent> recommendBrands = new ArrayList<>();


    public List<ImageComponent> merchanicsReviews = new ArrayList<>();

    public ThankfulTopTenImageComponent promotedTop10;

    public PremiumStores premiumStores;

    public StoreVouchers mStoreVouchers;


    public List<FeaturePromotion> allPromotions = new ArrayList<>();

    public DailyStoreContent storesOfTheDay;
    public String topProductsQuery;

    public BlogContent blogContent;

    public AdvancePromotion mAdvancePromotion;

    public LandingCampaignBanner mLandingMechanicBanner = null;
    public LandingCampaignBanner mO2OBanner = null;
    /**
     * Unlike most lists here, personalizedCardSliders and messageBanner start null, so callers
     * must check them before iterating.
     */
    public List<PersonalizedCardSlider> personalizedCardSliders;

    /**
     * A plain int that is 0 until assigned.
     */
    public int mMechanicsReviewBgColor;

    public ImageComponent mechanicDivider;

    public List<MessageBanner> messageBanner;

    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();
}
