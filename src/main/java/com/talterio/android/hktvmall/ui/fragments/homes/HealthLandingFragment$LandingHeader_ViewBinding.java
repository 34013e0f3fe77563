/*
 * Wires the health landing header object to its views: the constructor looks up each view by
 * resource id inside the given source view and stores it in the matching field of the target
 * header. unbind later sets every one of those same fields back to null. The two methods are meant
 * to run in that order, and once each; the binding keeps the target between them and refuses a
 * second unbind. Every lookup is required, so a layout that lacks any of these ids, or holds one
 * as a different view type, makes construction fail with an IllegalStateException instead of
 * leaving a field null.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.health.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Holds on to the header between binding and unbinding and keeps no other state. It writes
 * straight into the header's fields, so those fields cannot be private to the header class.
 */
public class HealthLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; null here means the bindings were
   * already released.
   */
  private HealthLandingFragment.LandingHeader target;

  /**
   * Each lookup searches source, so source must be the inflated header layout containing all these
   * ids. Lookups run top to bottom, and the first missing or mistyped view throws; fields bound
   * before it stay set and the ones after it stay unassigned.
   */
  public HealthLandingFragment$LandingHeader_ViewBinding(HealthLandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    // Plain findRequiredView hands back a bare View with no cast, so the field's type must accept
    // a View. The quoted text names the field in the exception raised when the id is absent.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    // findRequiredViewAsType also casts to the given class. If the view under nbNews is not a
    // NewsBanner, the cast failure is rethrown as an IllegalStateException that names the field.
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    target.pppView = Utils.findRequiredViewAsType(source, R.id.pppView, "field 'pppView'", LandingPersonalPriceView.class);
    // The slider container (incSlider) is bound as a bare View, while its gallery and dot
    // indicator below are bound by their own ids. All three lookups search the whole source, so
    // these ids need to be unique in the header layout; otherwise whichever match is found first
    // is used.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    // The gallery and its page indicator are two separate fields; this binding does not connect
    // them in any way.
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.kocRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'kocRecommendationsView'", KOCRecommendationsView.class);
    target.mPinkBoxRecentlyViewed = Utils.findRequiredViewAsType(source, R.id.cvPinkBoxRecentlyViewed, "field 'mPinkBoxRecentlyViewed'", PinkBoxView.class);
    // The three pink box sections are typed only as LinearLayout, so code using them gets the
    // layout API rather than a custom view type.
    target.mPinkBoxPersonalizedViewSectionA = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionA, "field 'mPinkBoxPersonalizedViewSectionA'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionB = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionB, "field 'mPinkBoxPersonalizedViewSectionB'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionC = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionC, "field 'mPinkBoxPersonalizedViewSectionC'", LinearLayout.class);
    // The field name and the id differ (mTopTenView, thvTopHundred). The id is what gets looked
    // up, and EnhancedTopTenView is what the found view must be.
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // Both brand lists are typed as HListView, so the layout must hold that widget or a subclass
    // of it under these ids, or the cast fails.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    // Slider B repeats the header slider's container, gallery and indicator pattern, using its own
    // ids.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    // The promotion entry image and the O2O banner further down are both typed as
    // SimpleDraweeView.
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mFlashSaleRevampView = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleRevampView'", FlashSaleRevampView.class);
    // The brand wrappers are bound as bare Views separately from the HListView lists inside them,
    // so each wrapper and its list are distinct fields.
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // Same split as the brand sections: the review wrapper is a bare View and its list is an
    // HListView.
    target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.bcvBlogContent = Utils.findRequiredViewAsType(source, R.id.bcvBlogContent, "field 'bcvBlogContent'", BlogContentView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    // The mechanic container is bound as a bare View, while its divider image and banner view get
    // their own typed fields.
    target.mLinearMechanic = Utils.findRequiredView(source, R.id.llMechanic, "field 'mLinearMechanic'");
    target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
    target.mYmalView = Utils.findRequiredViewAsType(source, R.id.vYmalView, "field 'mYmalView'", YmalView.class);
    target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
    // Last lookup. Reaching the end of the constructor means every field assigned above holds a
    // non-null view of the declared type.
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
  }

  /**
   * Releases the header's view references. Call it once, when the header's views are torn down.
   */
  @Override
  public void unbind() {
    // Copies target into a local and clears the member before touching any fields. A repeated call
    // then sees null and throws "Bindings already cleared." instead of nulling the fields a second
    // time.
    HealthLandingFragment.LandingHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the same order they were bound. After this the header holds no view
    // references from this binding, so any later read of these fields by the header gets null.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.nbNews = null;
    target.mLandingCampaignBanner = null;
    target.pbaView = null;
    target.heroShowView = null;
    target.pcsView = null;
    target.pppView = null;
    target.mHeaderMallSilderLayout = null;
    target.mZoneRecommendationsView = null;
    target.mZoneRepurchaseRecommendationsView = null;
    target.mAdvancePromotionBox = null;
    target.mHeaderMallSlider = null;
    target.mHeaderMallSliderPageIndicator = null;
    target.topCategoriesView = null;
    target.mCategoriesView = null;
    target.kocRecommendationsView = null;
    target.mPinkBoxRecentlyViewed = null;
    target.mPinkBoxPersonalizedViewSectionA = null;
    target.mPinkBoxPersonalizedViewSectionB = null;
    target.mPinkBoxPersonalizedViewSectionC = null;
    target.mTopTenView = null;
    target.mStoreContentView = null;
    target.mReviewView = null;
    target.mBrandView = null;
    target.mRecommendBrandView = null;
    target.mMallSliderBLayout = null;
    target.mMallSliderB = null;
    target.mMallSliderBPageIndicator = null;
    target.mHeaderPromotionEntryImage = null;
    target.lscsView = null;
    target.mHeaderO2OBanner = null;
    target.mPlusFutureDealsView = null;
    target.mFlashSaleView = null;
    target.mFlashSaleRevampView = null;
    target.mLinearFamousBrand = null;
    target.mLinearRecommendBrand = null;
    target.mRVLiveData = null;
    target.mAllPromotionView = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.bcvBlogContent = null;
    target.cdvCountDownView = null;
    target.mLinearMechanic = null;
    target.mMechanicDivider = null;
    target.mbvMechanicBannerView = null;
    target.thankfulTopTenView = null;
    target.mYmalView = null;
    target.mPremiumStoresView = null;
    // Last field cleared; target was already dropped above, so the binding itself keeps no
    // references.
    target.mStoreVouchersView = null;
  }
}
