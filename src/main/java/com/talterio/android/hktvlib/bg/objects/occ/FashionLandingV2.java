/*
 * Carries the same lists as FashionLanding plus a mechanics review section, campaign and O2O
 * banners, all promotions, top category pages, blog, stores of the day, premium stores, store
 * vouchers, an advance promotion, a promoted top ten, personalized sliders, message banners and a
 * preselected category code. It does not inherit from FashionLanding, and its MainCat is a
 * separate type, so objects of one can't be passed where the other is expected.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingV2 {
    public LandingImageComponent banner;
    public List<LandingImageComponent> imageSliders = new ArrayList<LandingImageComponent>();
    public List<ImageComponent> famousBrands = new ArrayList<ImageComponent>();
    public List<MainCat> mainCats = new ArrayList<MainCat>();
    public List<NameImageComponent> koreanStores = new ArrayList<NameImageComponent>();
    public List<NameImageComponent> japanStores = new ArrayList<NameImageComponent>();
    public List<NameImageComponent> promotions = new ArrayList<NameImageComponent>();

    /**
     * An int, so it reads 0 until set.
     */
    public int mMechanicsReviewBgColor;
    public ImageComponent mMechanicDivider;
    public List<ImageComponent> merchanicsReviews = new ArrayList<ImageComponent>();
    public LandingCampaignBanner mLandingMechanicBanner;
    public List<FeaturePromotion> allPromotions = new ArrayList<FeaturePromotion>();

    public LandingCampaignBanner mO2OBanner = null;
    public List<TopCategoriesPage> topCategoriesPages = new ArrayList<TopCategoriesPage>();
    public BlogContent blogContent;
    public DailyStoreContent storesOfTheDay;
    public PremiumStores premiumStores;
    public StoreVouchers mStoreVouchers;
    public AdvancePromotion mAdvancePromotion;
    public ThankfulTopTenImageComponent promotedTop10;
    /**
     * Unlike the lists above, these two have no initializer and start null, so callers must check
     * before iterating.
     */
    public List<PersonalizedCardSlider> personalizedCardSliders;
    public List<MessageBanner> messageBanner;
    public String preselectedCategoryCode;

    /**
     * Same fields as FashionLanding.MainCat plus mainCatName.
     */
    public static class MainCat{
        public String mainCatCode;
        public String mainCatName;
        public String coverUrl;
        public String coverAltText;
        public String promotionName;
        public String promotionUrl;
        public String promotionClickThroughUrl;
        public String promotionAltText;
    }
}
