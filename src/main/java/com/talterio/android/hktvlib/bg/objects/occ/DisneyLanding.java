/*
 * Plain holder for the content blocks of a landing page, whose public fields are read and written
 * directly. Most list fields start as empty ArrayLists, so readers can iterate them before any
 * data is set. messageBanner and the single-object fields start as null until assigned.
 * HotCategory supplies the name, position suffix, url and creative prefix that GaPromoObject asks
 * for.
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

public class DisneyLanding {

    public List<LandingImageComponent> imageSliders = new ArrayList<>();//多图轮播
    public List<ImageComponent> imageBSliders = new ArrayList<>();
    public List<ImageComponent> famousBrands = new ArrayList<>(); //Star Brands
    public List<ImageComponent> recommendBrands = new ArrayList<>();
    public List<HotCategory> hotCategories = new ArrayList<>();
    public DailyStoreContent storesOfTheDay;
    public PremiumStores premiumStores;
    public ImageComponent bestDeals;
    public List<ImageComponent> merchanicsReviews = new ArrayList<>(); // 商家评价
    public StoreVouchers mStoreVouchers;
    public LandingCampaignBanner mLandingMechanicBanner;
    /**
     * Unlike most list fields here it has no initial list, so it is null until assigned.
     */
    public List<MessageBanner> messageBanner;
    public ThankfulTopTenImageComponent promotedTop10;
    public String topProductsQuery;
    public LandingCampaignBanner mO2OBanner = null;
    public List<FeaturePromotion> allPromotions = new ArrayList<>();
    public AdvancePromotion mAdvancePromotion;

    /**
     * One hot category entry with a title, total, url and code, which also answers the
     * GaPromoObject calls.
     */
    public static class HotCategory implements GaPromoObject {
        public String title;
        public int total;
        public String url;
        public String code;

        @Override
        public String getName(ZoneNameWrapper zoneNameWrapper) {
            // Joins the wrapper's string form, "_Top30_" and the code; for example, a wrapper that
            // prints as Z and code 12 give Z_Top30_12, and a null code gives Z_Top30_null.
            return zoneNameWrapper + "_Top30_" + code;
        }

        @Override
        public String getPositionSuffix(int position) {
            // Returns the position as decimal text with no offset, so 3 gives "3".
            return position + "";
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getCreativePrefix() {
            // These entries use no creative prefix.
            return "";
        }
    }
}
