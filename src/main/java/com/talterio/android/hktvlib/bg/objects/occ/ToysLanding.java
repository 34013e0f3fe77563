/*
 * Gathers the sections of a toys landing page into one object whose public fields callers fill and
 * read directly: banners, image sliders, brand lists, reviews, store content, promotions, category
 * pages and a products query. Many list fields start as empty ArrayLists, while the others start
 * null and need a null check. HotCategory entries also supply analytics naming through
 * GaPromoObject.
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

public class ToysLanding {
    public static class HotCategory implements GaPromoObject {
        public String title;

        public String url;

        public String code;

        public int total;

        @Override
        public String getName(ZoneNameWrapper pScreenName) {
            // Concatenation uses the wrapper's toString, so a wrapper printing X with code 123
            // gives X_Top30_123; a null wrapper or code prints as null.
            return pScreenName +
                    "_Top30_" +
                    code;
        }

        @Override
        public String getCreativePrefix() {
            // These entries add no creative prefix.
            return "";
        }

        @Override
        public String getPositionSuffix(int pPos) {
            // The position becomes its decimal text as given, so 3 becomes 3, with no offset
            // added.
            return "" + pPos;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    /**
     * Unlike the lists initialised below, this one and personalizedCardSliders stay null until
     * assigned.
     */
    public List<MessageBanner> messageBanner;

    public LandingCampaignBanner mO2OBanner = null;

    public List<LandingImageComponent> imageSliders = new ArrayList<>();

    public List<ImageComponent> imageBSliders = new ArrayList<>();

    public List<ImageComponent> famousBrands = new ArrayList<>();

    public List<PersonalizedCardSlider> personalizedCardSliders;

    public DailyStoreContent storesOfTheDay;

    public ImageComponent bestDeals;

    public ThankfulTopTenImageComponent promotedTop10;

    // Recommended Brands
    public List<ImageComponent> recommendBrands = new ArrayList<>();

    // Mechanics & Reviews BG Color
    public int mMechanicsReviewBgColor;

    // Mechanics Divider
    public ImageComponent mMechanicDivider;

    // Merchnical & Reviews
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();

    /**
     * Separate from mO2OBanner, though both use the same banner type.
     */
    public LandingCampaignBanner mLandingMechanicBanner;

    public BlogContent blogContent;

    public StoreVouchers mStoreVouchers;

    public PremiumStores premiumStores;

    // All Promotions
    public List<FeaturePromotion> allPromotions = new ArrayList<>();

    //Thankful Top 30//
    public List<HotCategory> bulkCategories = new ArrayList<>();

    //Top Categories Page
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    //Top Products Query
    public String topProductsQuery;

    //Advanced promotion
    public AdvancePromotion mAdvancePromotion;
}
