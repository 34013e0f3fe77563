/*
 * Holds the content of a supermarket landing page: sliders, brand and category lists, promotions,
 * vouchers, blog, campaign banners, store sections and message banners. The class itself has no
 * logic. The nested HotCategory implements GaPromoObject to turn a category into a tracking name,
 * URL and position values. Most lists start as empty ArrayLists, while the single objects,
 * personalizedCardSliders and messageBanner start null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class SupermarketLanding {

    public List<LandingImageComponent> imageSliders = new ArrayList<>();

    public List<ImageComponent> imageBSliders = new ArrayList<>();

    public ImageComponent bestDeals;

    public List<ImageComponent> famousBrands = new ArrayList<>();

    public List<ImageComponent> recommendBrands = new ArrayList<>();

    public List<ListCategory> listCategories = new ArrayList<>();

    /**
     * The type is fully qualified because the nested FeaturePromotion below shadows the simple
     * name inside this class.
     */
    public List<com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion> allPromotions = new ArrayList<>();

    public List<HotCategory> bulkCategories = new ArrayList<>();

    public List<ImageComponent> merchanicsReviews = new ArrayList<>();

    public String topProductsQuery;

    public StoreVouchers mStoreVouchers;

    public BlogContent blogContent;

    public AdvancePromotion mAdvancePromotion;

    public LandingCampaignBanner mLandingCampaignBanner;

    public LandingCampaignBanner mO2OBanner = null;

    public ThankfulTopTenImageComponent promotedTop10;

    public ImageComponent mechanicsDivider;

    public int mMechanicsReviewBgColor;

    public List<PersonalizedCardSlider> personalizedCardSliders;

    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    public PremiumStores premiumStores;

    public DailyStoreContent storesOfTheDay;

    public List<MessageBanner> messageBanner;

    public static class ListCategory {
        public String code;
        public String name;
        public String count;
    }
    
    @Deprecated
    public static class FeaturePromotion{
        
        public String name;
        public String featuredPromotionCode;
        public String description;
        public String url;
        public String clickThroughUrl;
    }

    public static class HotCategory implements GaPromoObject {
        public String title;
        public String url;
        public String code;
        public int total;

        /**
         * Built by string concatenation, so it uses zoneName's toString and prints "null" for a
         * null zoneName or code. A wrapper whose toString is "Z", with code "C7", gives
         * "Z_Top30_C7".
         */
        @Override
        public String getName(ZoneNameWrapper zoneName) {
            return zoneName + "_Top30_" + code;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            // Position 4 becomes "4"; no offset is applied.
            return position+"";
        }
    }

}
