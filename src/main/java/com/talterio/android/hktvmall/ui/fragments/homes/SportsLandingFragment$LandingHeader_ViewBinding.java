/*
 * Connects each view of the sports landing header to a field of a
 * SportsLandingFragment.LandingHeader, and later releases them. The constructor looks up every
 * view by resource id under the given source view. Where a field has a specific widget type, it
 * casts the view to that type. It then writes the view straight into the target's field, with no
 * other state kept besides the target reference. A later unbind call nulls each of those same
 * fields and drops the target. So unbind may run only once per binding, after construction; a
 * second call finds no target and throws.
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Holds the header only between construction and the first unbind call; the null target is the
 * single marker that bindings are already cleared.
 */
public class SportsLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Never reassigned except to null in unbind, so a non-null value means every field listed below
   * is currently bound.
   */
  private SportsLandingFragment.LandingHeader target;

  /**
   * The source must contain every id listed below, because all lookups are required. Butterknife's
   * required lookups throw IllegalStateException naming the quoted field when an id is absent or,
   * for the typed variant, when the view has the wrong class. If that happens partway, fields
   * assigned before the failure stay set on the target and no binding object is returned to unbind
   * them.
   */
  public SportsLandingFragment$LandingHeader_ViewBinding(SportsLandingFragment.LandingHeader target, View source) {
    // Stored before any lookup so the binding and the target stay paired for unbind.
    this.target = target;

    // Plain required lookups with no cast: these spacer fields are typed as View, so any view
    // class with the id is accepted.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    // The typed lookup casts to the class argument, so the id must belong to a NewsBanner in the
    // layout, not merely any view.
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    // The header slider is bound as three separate lookups, all made from source rather than from
    // this container: the container here, then the gallery and its page indicator further down.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    // Gallery and indicator are bound independently; nothing here links the indicator to the
    // gallery, so that pairing must happen in the header's own code.
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.kocRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'kocRecommendationsView'", KOCRecommendationsView.class);
    target.mPinkBoxRecentlyViewed = Utils.findRequiredViewAsType(source, R.id.cvPinkBoxRecentlyViewed, "field 'mPinkBoxRecentlyViewed'", PinkBoxView.class);
    // The three pink box sections are bound as plain LinearLayout containers, so their ids must
    // sit on LinearLayout (or subclass) views or the cast fails.
    target.mPinkBoxPersonalizedViewSectionA = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionA, "field 'mPinkBoxPersonalizedViewSectionA'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionB = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionB, "field 'mPinkBoxPersonalizedViewSectionB'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionC = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionC, "field 'mPinkBoxPersonalizedViewSectionC'", LinearLayout.class);
    // Field name and id name differ here; the binding goes purely by R.id.thvTopHundred, so
    // renaming the field does not change which view is found.
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // Two HListView brand lists; their enclosing rows are bound separately as untyped Views
    // further down, so the list and its row can be shown or hidden independently.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    // Second slider follows the same container, gallery and indicator pattern as the header
    // slider, with its own ids so the two never share views.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    // SimpleDraweeView from Fresco; the image itself is not set here, only the reference.
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mFlashSaleRevampView = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleRevampView'", FlashSaleRevampView.class);
    // Untyped container rows for the famous and recommended brand lists bound above.
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    // The live data list is required like every other view, even though it is a RecyclerView
    // subtype whose adapter is attached elsewhere.
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // Mechanic section: two untyped container rows here, then its horizontal list, divider image
    // and banner below, each with its own id.
    target.mLinearMechanic = Utils.findRequiredView(source, R.id.llMechanic, "field 'mLinearMechanic'");
    target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.bcvBlogContent = Utils.findRequiredViewAsType(source, R.id.bcvBlogContent, "field 'bcvBlogContent'", BlogContentView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
    target.mYmalView = Utils.findRequiredViewAsType(source, R.id.vYmalView, "field 'mYmalView'", YmalView.class);
    target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
    // Final lookup; the lookups do not depend on each other, so their order only affects which
    // fields are already set if one fails.
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
  }

  /**
   * Reads the target into a local, then clears the stored reference before touching fields. A
   * repeat call then sees null at once and throws IllegalStateException instead of nulling fields
   * twice.
   */
  public void unbind() {
    SportsLandingFragment.LandingHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding itself no longer keeps the header reachable, whatever happens
    // below.
    this.target = null;

    // Every field assigned in the constructor is nulled here, one line each. A field added to the
    // constructor needs a matching line here, or the header keeps that view reachable after
    // unbind.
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
    target.mLinearMechanic = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.bcvBlogContent = null;
    target.cdvCountDownView = null;
    target.mMechanicDivider = null;
    target.mbvMechanicBannerView = null;
    target.thankfulTopTenView = null;
    target.mYmalView = null;
    target.mPremiumStoresView = null;
    target.mStoreVouchersView = null;
  }
}
