/*
 * Connects a landing header's view fields to the views of an inflated layout and later releases
 * them. The constructor looks up each view by its resource id inside the given source view and
 * writes it straight into the matching field of the target. unbind then clears every one of those
 * fields and drops its hold on the target. The constructor has to run before unbind, and unbind
 * works once per binding: a second call finds the stored target already null and throws.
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class MotherLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; a null value is what marks this
   * binding as spent.
   */
  private MotherLandingFragment.LandingHeader target;

  /**
   * Every lookup is required: ButterKnife's Utils throws an IllegalStateException quoting the
   * third argument (the field description) when an id is absent from source, so the layout behind
   * source must carry every id listed here. The target is stored first and fields are assigned one
   * by one, so a failure partway leaves the earlier fields already set on the target.
   */
  public MotherLandingFragment$LandingHeader_ViewBinding(MotherLandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    // findRequiredView assigns the found View with no cast, so fields bound this way only get
    // View-level access. findRequiredViewAsType casts to the given class and throws
    // IllegalStateException naming the field if the view found under that id has a different type.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    // The field name and the id differ here; only the id ldBanner decides which view is bound, and
    // that view must be a LuckyDrawBanner or the cast check fails.
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    // The slider container, its gallery and its page indicator are three separate lookups against
    // the whole source tree, not against the container, and findViewById returns the first match.
    // The gallery and dot ids therefore have to differ from the second slider's ids
    // (glyMallGalleryB, piMallGalleryBDot) for each field to reach its own instance.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.kocRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'kocRecommendationsView'", KOCRecommendationsView.class);
    target.mPinkBoxRecentlyViewed = Utils.findRequiredViewAsType(source, R.id.cvPinkBoxRecentlyViewed, "field 'mPinkBoxRecentlyViewed'", PinkBoxView.class);
    // Sections A, B and C are only checked as LinearLayout, so any layout that puts a different
    // view type under these three ids fails at these lines.
    target.mPinkBoxPersonalizedViewSectionA = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionA, "field 'mPinkBoxPersonalizedViewSectionA'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionB = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionB, "field 'mPinkBoxPersonalizedViewSectionB'", LinearLayout.class);
    target.mPinkBoxPersonalizedViewSectionC = Utils.findRequiredViewAsType(source, R.id.llPinkBoxSectionC, "field 'mPinkBoxPersonalizedViewSectionC'", LinearLayout.class);
    // As with the banner above, the id thvTopHundred and not the field name picks the view, and it
    // must be an EnhancedTopTenView.
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // Both brand lists are HListView widgets from the it.sephiroth library. Their wrapping
    // layouts, llFamousBrand and llRecommendBrand, are bound separately further down as plain
    // views.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    // The second slider repeats the header slider's three-part binding of container, gallery and
    // dot indicator, using its own ids.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
    // Both flash sale views are required lookups, so the layout must hold cvFlashSale and
    // cvFlashSaleRevamp at the same time.
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mFlashSaleRevampView = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleRevampView'", FlashSaleRevampView.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    // The two zone tab spacers are bound as plain views; nothing here checks their type beyond
    // View.
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // The mechanic section is bound in pieces: outer container, review container, review list,
    // divider image and banner. Each piece is its own lookup, so any one missing id stops the
    // whole binding.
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
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
  }

  /**
   * Must be called at most once after the constructor. It is the only place where the target's
   * view fields are cleared.
   */
  @Override
  public void unbind() {
    // Reading the target into a local before clearing this.target lets the rest of the method null
    // the views through it, while any later call already sees null.
    MotherLandingFragment.LandingHeader target = this.target;
    // A repeated call reaches this line with a null target and stops with IllegalStateException
    // before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the target's references to the views, so the view tree can be
    // collected while the target object lives on. This list has to match the constructor's
    // assignments; a field left out here keeps its view reachable.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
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
    target.mHeaderO2OBanner = null;
    target.mPlusFutureDealsView = null;
    target.mFlashSaleView = null;
    target.mFlashSaleRevampView = null;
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
    target.thankfulTopTenView = null;
    target.mYmalView = null;
    target.mPremiumStoresView = null;
    target.mStoreVouchersView = null;
  }
}
