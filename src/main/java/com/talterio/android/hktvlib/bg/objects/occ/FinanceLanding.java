/*
 * Groups everything a finance landing page shows: image sliders, brands, hot PA and HC categories,
 * best deals, a top products query, mechanics reviews, banners, promotions, insurance store logos,
 * category pages, blog, stores, vouchers, a promoted top ten, personalized sliders, message
 * banners and an advance promotion. Lists with an initializer start empty; the other references
 * start null. The nested category types implement GaPromoObject and build their names from the
 * zone wrapper and the category code.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.InsuranceStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

public class FinanceLanding {

    public List<LandingImageComponent> imageSliders = new ArrayList<LandingImageComponent>();
    public List<ImageComponent> imageBSliders = new ArrayList<ImageComponent>();
    public List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();
    public List<ImageComponent> recommendBrands = new ArrayList<ImageComponent>();
    public List<HotPACategory> hotPACategories = new ArrayList<HotPACategory>();
    public List<HotHCCategory> hotHCCategories = new ArrayList<HotHCCategory>();
    public ImageComponent bestDeals;
    public String topProductsQuery;
    public int mMechanicsReviewBgColor;
    public ImageComponent mMechanicDivider;
    public List<ImageComponent> merchanicsReviews = new ArrayList<ImageComponent>();
    public LandingCampaignBanner mO2OBanner = null;
    public List<FeaturePromotion> allPromotions = new ArrayList<FeaturePromotion>();
    public List<InsuranceStoreLogo> insuranceStoreLogos = new ArrayList<InsuranceStoreLogo>();

    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<TopCategoriesPage>();
    public LandingCampaignBanner mLandingMechanicBanner;
    public BlogContent blogContent;
    public DailyStoreContent storesOfTheDay;
    public PremiumStores premiumStores;
    public StoreVouchers mStoreVouchers;
    public ThankfulTopTenImageComponent promotedTop10;
    /**
     * These two lists have no initializer and start null.
     */
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public List<MessageBanner> messageBanner;
    public AdvancePromotion mAdvancePromotion;

    /**
     * Names itself from the zone and its code: the wrapper is turned into text with its toString,
     * so a wrapper printing Z and code 123 gives Z_Top32_Scroll_Version_Categories_item_123, and a
     * null wrapper gives text starting with null. title and total take no part in these methods.
     */
    public static class HotPACategory implements GaPromoObject{
        public String code;
        public String title;
        public String url;
        public int total;

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            return zoneNameWrapper+"_Top32_Scroll_Version_Categories_item_"+code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        /**
         * Returns the position as text without a range check, so -1 gives "-1", unlike
         * FeaturedCategory, which returns "" for negatives.
         */
        @Override
        public String getPositionSuffix(int position) {
            return position+"";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
    /**
     * Builds the same name pattern as HotPACategory, so a PA and an HC category with equal codes
     * in the same zone report identical names.
     */
    public static class HotHCCategory implements GaPromoObject{
        public String code;
        public String title;
        public String url;
        public int total;

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            return zoneNameWrapper+"_Top32_Scroll_Version_Categories_item_"+code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            return position+"";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
    /**
     * Uses the shorter _Top30_ pattern: zone Z and code 123 give Z_Top30_123.
     */
    public static class HotCategory implements GaPromoObject{
        public String code;
        public String title;
        public String url;
        public int total;

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            return zoneNameWrapper+"_Top30_"+code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            return position+"";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
