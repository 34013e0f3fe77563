/*
 * Wires every view in the housewares landing header to a field on a
 * HousewaresLandingFragment.LandingHeader, and later releases those fields. The constructor takes
 * the header's root view and looks up each view by its resource id, one field per id. It casts
 * typed fields to their declared class before assigning them. Butter Knife's Utils throws
 * IllegalStateException if any id is absent or holds a view of another class, so the layout must
 * contain every id listed. unbind() clears the same fields once, and the target reference doubles
 * as the flag that stops a second call.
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class HousewaresLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Header whose fields are filled in here; it stays set until unbind() nulls it, and a null value
   * means the bindings were already cleared.
   */
  private HousewaresLandingFragment.LandingHeader target;

  /**
   * source must be the view that holds every id below; lookups search its subtree, so the ids need
   * not be direct children. If one lookup throws, the fields assigned before it remain set on
   * target.
   */
  public HousewaresLandingFragment$LandingHeader_ViewBinding(HousewaresLandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    // These three are bound as plain View, with no cast, so any view class under these ids is
    // accepted.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    // The quoted text names the field, not the id (here ldBanner feeds mLandingCampaignBanner), so
    // a failure message points at the Java field to check.
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    // The slider's container is bound on its own, separate from the gallery and page indicator
    // inside it, so each can be reached directly.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    // The gallery and its page indicator come from distinct ids; both must exist even if one
    // section is hidden.
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.kocRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'kocRecommendationsView'", KOCRecommendationsView.class);
    target.mPinkBoxRecentlyViewed = Utils.findRequiredViewAsType(source, R.id.cvPinkBoxRecentlyViewed, "field 'mPinkBoxRecentlyViewed'", PinkBoxView.class);
    // Three LinearLayout sections are bound by class; a different layout type under
    // llPinkBoxSectionA, B or C makes the cast fail.
    target.mPinkBoxPersonalizedViewSectionA = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionA, "field 'mPinkBoxPersonalizedViewSectionA'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionB = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionB, "field 'mPinkBoxPersonalizedViewSectionB'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionC = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionC, "field 'mPinkBoxPersonalizedViewSectionC'", LinearLayout.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    // The field is typed EnhancedTopTenView while the id reads thvTopHundred; only the class in
    // the call is checked, not the id's name.
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.bcvBlogContent = Utils.findRequiredViewAsType(source, R.id.bcvBlogContent, "field 'bcvBlogContent'", BlogContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // Each HListView is paired with its wrapping layout two lines down, and the wrapper is bound
    // as plain View.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    // A second slider group (layout, gallery, indicator) repeats the first one's three-part
    // pattern under its own ids.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
    // Both flash sale views are required at once, so the layout must contain both ids whichever
    // one is shown.
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mFlashSaleRevampView = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleRevampView'", FlashSaleRevampView.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // Mechanic section: two wrapper layouts as plain View, then the list, store, countdown,
    // divider and banner views typed by class.
    target.mLinearMechanic = Utils.findRequiredView(source, R.id.llMechanic, "field 'mLinearMechanic'");
    target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
    target.mYmalView = Utils.findRequiredViewAsType(source, R.id.vYmalView, "field 'mYmalView'", YmalView.class);
    target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
    // Last lookup; once it returns, every header field assigned above is non-null.
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
  }

  /**
   * Clears every field the constructor set so the header no longer refers to the bound views; one
   * call per binding.
   */
  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled first while the local is still used to
    // reach the header.
    HousewaresLandingFragment.LandingHeader target = this.target;
    // A second unbind() arrives here with a null field and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even if a later step failed, the binding would still count as
    // unbound.
    this.target = null;

    // Fields are nulled in the same order they were bound; a field added to the constructor needs
    // a matching line here.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.nbNews = null;
    target.mLandingCampaignBanner = null;
    target.pbaView = null;
    target.heroShowView = null;
    target.pcsView = null;
    target.mHeaderMallSilderLayout = null;
    target.mZoneRecommendationsView = null;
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
    target.mZoneRepurchaseRecommendationsView = null;
    target.mTopTenView = null;
    target.mStoreContentView = null;
    target.bcvBlogContent = null;
    target.mReviewView = null;
    target.mBrandView = null;
    target.mRecommendBrandView = null;
    target.mLinearFamousBrand = null;
    target.mLinearRecommendBrand = null;
    target.mMallSliderBLayout = null;
    target.mMallSliderB = null;
    target.mMallSliderBPageIndicator = null;
    target.mHeaderO2OBanner = null;
    target.mPlusFutureDealsView = null;
    target.mFlashSaleView = null;
    target.mFlashSaleRevampView = null;
    target.mHeaderPromotionEntryImage = null;
    target.lscsView = null;
    target.mRVLiveData = null;
    target.mAllPromotionView = null;
    target.mLinearMechanic = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.cdvCountDownView = null;
    target.mMechanicDivider = null;
    target.mbvMechanicBannerView = null;
    target.thankfulTopTenView = null;
    target.mYmalView = null;
    target.mPremiumStoresView = null;
    // No listeners were attached in this binding, so nulling the fields is all the cleanup it
    // needs.
    target.mStoreVouchersView = null;
  }
}
