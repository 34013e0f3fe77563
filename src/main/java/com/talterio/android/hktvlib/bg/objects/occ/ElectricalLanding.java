/*
 * Holds a landing page's content blocks as public fields: sliders, brand lists, premium stores,
 * banners, promotions, a top-ten block, vouchers, stores of the day, blog content and category
 * pages. Several lists start as empty ArrayLists, while personalizedCardSliders, messageBanner and
 * every single-object field start null, so readers must null-check those. HotCategory serves as a
 * GaPromoObject that builds names, suffixes and URLs the same way as EESELanding.HotCategory.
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

public class ElectricalLanding {

    public ImageComponent bestDeals;
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    /**
     * No initializer, unlike most lists here, so this one and messageBanner are null until
     * assigned.
     */
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public PremiumStores premiumStores;
    public ImageComponent mMechanicDivider;
    /**
     * A plain int that is 0 until assigned; this class never reads or converts it.
     */
    public int mMechanicsReviewBgColor;
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    /**
     * The explicit null matches the default, so both banners must be null-checked.
     */
    public LandingCampaignBanner mLandingMechanicBanner = null;
    public LandingCampaignBanner mO2OBanner = null;
    public ThankfulTopTenImageComponent promotedTop10;
    public AdvancePromotion mAdvancePromotion;
    public List<MessageBanner> messageBanner;
    public String topProductsQuery;
    public StoreVouchers mStoreVouchers;
    public DailyStoreContent storesOfTheDay;
    public BlogContent blogContent;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    public static class HotCategory implements GaPromoObject {
        public String code;
        public String title;
        public String url;
        public int total;

        public HotCategory() {
        }

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            // Example: a wrapper printing "Z" and code "TV" give "Z_Top30_TV"; the wrapper's
            // toString supplies the first part.
            return zoneNameWrapper + "_Top30_" + code;
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            return "" + position;
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
