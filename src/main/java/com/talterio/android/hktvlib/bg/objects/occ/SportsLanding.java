/*
 * Content model of a landing page: sliders, stores of the day, best deals, blog content, banners,
 * brand and promotion lists, vouchers and top-category pages. List fields that have an initializer
 * start empty; every other field starts null or 0. HotCategory supplies promo tracking names for
 * top-category entries.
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

public class SportsLanding
{
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public DailyStoreContent storesOfTheDay;

    /**
     * getName joins the zone wrapper's string form with code, so a zone printing "sports" and code
     * "A1" give "sports_Top30_A1". getPositionSuffix turns index 3 into "3", while getUrl returns
     * null and getCreativePrefix returns "" whatever the fields hold.
     */
    public static class HotCategory implements GaPromoObject {
        public int total;
        public String code;
        public String title;
        public String url;

        @Override
        public String getUrl() {
            return null;
        }

        @Override
        public String getName(ZoneNameWrapper zoneName) {
            return zoneName + "_Top30_" + code;
        }

        @Override
        public String getPositionSuffix(int index) {
            return index + "";
        }

        @Override
        public String getCreativePrefix() {
            return "";
        }
    }

    public ImageComponent bestDeals;
    public BlogContent blogContent;

    public List<MessageBanner> messageBanner;
    public ImageComponent mMechanicDivider;
    public LandingCampaignBanner mLandingMechanicBanner;
    public List<ImageComponent>  merchanicsReviews = new ArrayList<>();
    /**
     * A plain int, so it reads as 0 until set.
     */
    public int mMechanicsReviewBgColor;

    public List<ImageComponent>  imageBSliders = new ArrayList<>();
    public ThankfulTopTenImageComponent promotedTop10;
    public PremiumStores premiumStores;
    public AdvancePromotion mAdvancePromotion;
    public List<ImageComponent>  famousBrands =  new ArrayList<>();
    public List<ImageComponent>  recommendBrands = new ArrayList<>();
    public List<FeaturePromotion>  allPromotions = new ArrayList<>();

    public String topProductsQuery;
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public StoreVouchers mStoreVouchers;
    /**
     * Explicitly null until assigned; unlike the lists, no default object is created.
     */
    public LandingCampaignBanner mO2OBanner = null;
    public List<TopCategoriesPage>  topCategoriesPages = new ArrayList<>();
}
