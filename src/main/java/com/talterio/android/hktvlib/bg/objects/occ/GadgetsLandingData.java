/*
 * Holds the content of one landing page as public fields: sliders, brand and promotion lists,
 * banners, store blocks and single image components. Every list field starts as an empty
 * ArrayList, so readers can iterate and writers can add without a null check. Every single-object
 * field stays null until something assigns it. The two nested types are HotCategory, which builds
 * tracking strings through GaPromoObject, and MainCat, which is a flat record of a category paired
 * with one promotion.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

import java.util.ArrayList;
import java.util.List;

public class GadgetsLandingData {
    public LandingImageComponent banner;
    public List<MessageBanner> messageBanner = new ArrayList<>();
    public List<PersonalizedCardSlider> personalizedCardSliders = new ArrayList<>();
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public List<GadgetSkuPromotion> headerSKUList = new ArrayList<>();
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<NameImageComponent> stylePromoBanners = new ArrayList<>();
    public List<MainCat> mainCats = new ArrayList<>();
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    public ImageComponent mechanicDivider;
    public LandingCampaignBanner mLandingMechanicBanner;
    public String preselectedCategoryCode;
    public LandingCampaignBanner mO2OBanner = null;
    public PremiumStores premiumStores;
    public AdvancePromotion mAdvancePromotion;
    public StoreVouchers mStoreVouchers;
    public List<NameImageComponent> topPicks = new ArrayList<>();
    public List<NameImageComponent> promotions = new ArrayList<>();
    public ThankfulTopTenImageComponent promotedTop10;
    public ImageComponent bestDeals;
    public DailyStoreContent storesOfTheDay;
    public BlogContent blogContent;
    public ContentImageComponent blog;
    /**
     * As an int this is never null and defaults to 0, so an unset color cannot be told apart from
     * an explicit 0 value.
     */
    public int mMechanicsReviewBgColor = 0;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    /**
     * A category entry that reports its tracking name, position and URL through the GaPromoObject
     * methods.
     */
    public static class HotCategory implements GaPromoObject {
        public String title;
        public String code;
        public String url;
        public int total;

        /**
         * An empty prefix, so nothing is added in front of the creative.
         */
        @Override
        public String getCreativePrefix() {
            return "";
        }

        /**
         * String concatenation calls the wrapper's toString, so a wrapper rendering as "Z" with
         * code "C1" gives "Z_Top30_C1". A null wrapper or code appears as the text "null".
         */
        @Override
        public String getName(ZoneNameWrapper wrapper) {
            return wrapper + "_Top30_" + code;
        }

        /**
         * Renders the position in decimal, so 3 gives "3" and -1 gives "-1".
         */
        @Override
        public String getPositionSuffix(int position) {
            return position + "";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

    /**
     * Pairs a main category's cover image with one promotion's name, link and image, all as plain
     * strings.
     */
    public static class MainCat {
        public String mainCatName;
        public String mainCatCode;
        public String coverUrl;
        public String coverAltText;

        public String promotionName;
        public String promotionClickThroughUrl;
        public String promotionAltText;
        public String promotionUrl;
    }

}
