/*
 * Looks up each header view of the pet care landing page by its resource id in a given root view
 * and stores it in the matching field of a PetCareLandingFragment.LandingHeader. The constructor
 * does every lookup at once, so the header's fields are set before the constructor returns. unbind
 * then clears the same fields and drops the link to the header. Callers must bind once, with a
 * root view that holds every listed id, and call unbind at most once. A second unbind throws. The
 * target is the only state kept between the two calls.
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.LandingPersonalPriceView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Implements butterknife's Unbinder, so whoever creates this binding can later release every view
 * reference it set on the header with a single unbind call.
 */
public class PetCareLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value here means the bindings were
   * already cleared and marks any further unbind as an error.
   */
  private PetCareLandingFragment.LandingHeader target;

  /**
   * Precondition: source must contain a view for every id below. Utils.findRequiredView and
   * findRequiredViewAsType throw IllegalStateException when an id is missing, so one missing view
   * stops the whole binding partway, with only the earlier fields set.
   */
  public PetCareLandingFragment$LandingHeader_ViewBinding(
      PetCareLandingFragment.LandingHeader target, View source) {
    this.target = target;

    // findRequiredView returns a plain View with no cast, so the field only needs the View type.
    // The quoted field name is used only to build the error message when the id is absent.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, 
        R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    // findRequiredViewAsType also casts the found view to the given class. If the layout holds a
    // view of another type under this id, the lookup fails with an error instead of binding a
    // wrong type.
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    target.pppView = Utils.findRequiredViewAsType(source, R.id.pppView, "field 'pppView'", LandingPersonalPriceView.class);
    // The slider layout is bound as a plain View, while its gallery and page indicator below are
    // bound with their own types, so callers can show or hide the whole block through this field.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    // The header slider and its page indicator are separate fields, so code that syncs them must
    // use both; renaming either id in the layout breaks the binding at run time, not at build
    // time.
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.kocRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'kocRecommendationsView'", KOCRecommendationsView.class);
    target.mPinkBoxRecentlyViewed = Utils.findRequiredViewAsType(source, R.id.cvPinkBoxRecentlyViewed, "field 'mPinkBoxRecentlyViewed'", PinkBoxView.class);
    // The three pink box sections share the LinearLayout type and differ only by id (SectionA, B,
    // C), so keep each field matched to its own id when changing the layout.
    target.mPinkBoxPersonalizedViewSectionA = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionA, "field 'mPinkBoxPersonalizedViewSectionA'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionB = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionB, "field 'mPinkBoxPersonalizedViewSectionB'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionC = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionC, "field 'mPinkBoxPersonalizedViewSectionC'", LinearLayout.class);
    target.mYmalView = Utils.findRequiredViewAsType(source, R.id.vYmalView, "field 'mYmalView'", YmalView.class);
    // The field name and the id here differ (TopTen versus TopHundred); the lookup goes by the id,
    // and the field's type must be EnhancedTopTenView or the cast fails.
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // The famous brand and recommended brand lists are HListView widgets from the it.sephiroth
    // library; their wrapping containers are bound separately further down as plain Views.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    // Second mall slider block, bound as the container view plus a typed gallery and indicator,
    // following the same pattern as the header slider above.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    // SimpleDraweeView is Fresco's image view; the O2O banner, the promotion entry image and the
    // mechanic divider below are all bound with this type.
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
    // The flash sale view and its revamp view are both required, so the layout must include both
    // ids even if only one is shown at a time.
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mFlashSaleViewRevamp = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleViewRevamp'", FlashSaleRevampView.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    // These two space views are bound only as plain Views, for layout spacing that callers can
    // change; they need no cast because no typed method is called through them.
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // The mechanic containers are plain Views, while the review list inside is an HListView, bound
    // with its own type on the next lines.
    target.mLinearMechanic = Utils.findRequiredView(source, R.id.llMechanic, "field 'mLinearMechanic'");
    target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.bcvBlogContent = Utils.findRequiredViewAsType(source, R.id.bcvBlogContent, "field 'bcvBlogContent'", BlogContentView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
    // Last lookup. Any field added to the header needs a line here and a matching null assignment
    // in unbind, or the field stays set after unbinding.
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local first, so this.target can be set to null before the fields are
    // cleared while the method still has the header to work on.
    PetCareLandingFragment.LandingHeader target = this.target;
    // Guards against a second call: after the first unbind the stored target is null, so calling
    // again throws IllegalStateException instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field the constructor set, so the header no longer holds references to the
    // views after unbinding and they can be garbage collected. The list must match the
    // constructor's field for field.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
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
    target.mYmalView = null;
    target.mTopTenView = null;
    target.mStoreContentView = null;
    target.mReviewView = null;
    target.mBrandView = null;
    target.mRecommendBrandView = null;
    target.mMallSliderBLayout = null;
    target.mMallSliderB = null;
    target.mMallSliderBPageIndicator = null;
    target.mHeaderO2OBanner = null;
    target.mPlusFutureDealsView = null;
    target.mFlashSaleView = null;
    target.mFlashSaleViewRevamp = null;
    target.mHeaderPromotionEntryImage = null;
    target.lscsView = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.mLinearFamousBrand = null;
    target.mLinearRecommendBrand = null;
    target.mRVLiveData = null;
    target.mAllPromotionView = null;
    target.mLinearMechanic = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.bcvBlogContent = null;
    target.cdvCountDownView = null;
    target.mMechanicDivider = null;
    target.mbvMechanicBannerView = null;
    target.mPremiumStoresView = null;
    target.mStoreVouchersView = null;
    target.thankfulTopTenView = null;
  }
}
