/*
 * Holds the data for a pet care landing page: a top products query, store and voucher sections,
 * several image lists, promotions, banners, daily stores, a top ten block, blog content and
 * category pages. Most fields are public and are set directly by the code that builds the page.
 * The constructor and the field initialisers give seven of the lists an empty starting value. The
 * other fields, including the messageBanner and personalizedCardSliders lists, start as null. The
 * nested HotCategory supplies the name, creative prefix, position suffix and URL that
 * GaPromoObject asks for.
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

public class PetCareLanding {
    public String topProductsQuery;
    public List<MessageBanner> messageBanner;
    public StoreVouchers mStoreVouchers;
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public PremiumStores premiumStores;

    public List<LandingImageComponent> imageSliders;
    public List<ImageComponent> imageBSliders;
    public List<ImageComponent> famousBrands;
    public List<ImageComponent> recommendBrands;

    public List<ImageComponent> merchanicsReviews;
    public List<FeaturePromotion> allPromotions;
    public ImageComponent bestDeals;
    public AdvancePromotion mAdvancePromotion;

    public ImageComponent mMechanicDivider;
    /**
     * A primitive int, so it reads 0 until something assigns it.
     */
    public int mMechanicsReviewBgColor;
    public LandingCampaignBanner mLandingMechanicBanner = null;
    public LandingCampaignBanner mO2OBanner = null;
    public DailyStoreContent storesOfTheDay;
    public ThankfulTopTenImageComponent promotedTop10;
    public BlogContent blogContent;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    /**
     * Creates six of the lists here so callers can add to them or loop over them without a null
     * check. topCategoriesPages gets its list from its own initialiser.
     */
    public PetCareLanding() {
        imageSliders = new ArrayList<>();
        imageBSliders = new ArrayList<>();
        famousBrands = new ArrayList<>();
        recommendBrands = new ArrayList<>();
        merchanicsReviews = new ArrayList<>();
        allPromotions = new ArrayList<>();
    }

    /**
     * A category entry that reports promotion tracking values from its own fields.
     */
    public static class HotCategory implements GaPromoObject{
        public String title;
        public String url;
        public int total;
        public String code;
        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            // String concatenation calls toString on the wrapper, and a null wrapper prints as
            // "null". With a code of "A1" the result is the wrapper's text followed by
            // "_Top30_A1".
            return zoneNameWrapper + "_Top30_" + code;
        }

        @Override
        public String getCreativePrefix() {
            // Always an empty prefix, whatever the category holds.
            return "";
        }

        @Override
        public String getPositionSuffix(int position) {
            // Gives the position as plain decimal text, so position 3 becomes "3".
            return position + "";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }
}
