/*
 * Holds the content of a health landing page in public fields, the same way GadgetsLandingData
 * does. Most list fields start as empty ArrayLists, but messageBanner and personalizedCardSliders
 * are not initialized, so they stay null until assigned and need a null check before iteration.
 * Single-object fields start null. The nested HotCategory builds tracking strings the same way the
 * gadgets version does.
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

public class HealthLanding {
    /**
     * Null until assigned, unlike the initialized lists below.
     */
    public List<MessageBanner> messageBanner;
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public List<LandingImageComponent> imageSliders = new ArrayList<>();
    public List<ImageComponent> imageBSliders = new ArrayList<>();

    public List<ImageComponent> famousBrands = new ArrayList<>();
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public List<ImageComponent> merchanicsReviews = new ArrayList<>();

    /**
     * Stored as an opaque string; nothing in this class parses or checks it.
     */
    public String topProductsQuery;

    public List<FeaturePromotion> allPromotions = new ArrayList<>();

    public ImageComponent mMechanicDivider;
    public LandingCampaignBanner mLandingMechanicBanner;

    public LandingCampaignBanner mO2OBanner = null;

    public PremiumStores premiumStores;
    public AdvancePromotion mAdvancePromotion;
    public StoreVouchers mStoreVouchers;

    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<>();

    public ThankfulTopTenImageComponent promotedTop10;
    public ImageComponent bestDeals;

    public BlogContent blogContent;
    public DailyStoreContent storesOfTheDay;

    /**
     * As an int it never holds null, so an unset color reads as 0.
     */
    public int mMechanicsReviewBgColor = 0;

    /**
     * A category entry exposing tracking strings through GaPromoObject.
     */
    public static class HotCategory implements GaPromoObject {
        public String title;
        public String code;
        public String url;
        public int total;

        @Override
        public String getCreativePrefix() {
            return "";
        }

        @Override
        public String getName(ZoneNameWrapper wrapper) {
            // Concatenation calls the wrapper's toString, so "Z" with code "C1" gives
            // "Z_Top30_C1", and a null code appears as "null".
            return wrapper + "_Top30_" + code;
        }

        @Override
        public String getPositionSuffix(int position) {
            // Decimal text of the position, so 5 gives "5".
            return position + "";
        }

        @Override
        public String getUrl() {
            return url;
        }
    }

}
