/*
 * Wires a DisneyLandingFragment.LandingHeader to the views of an inflated layout and later
 * releases them. The constructor looks up each view by resource id inside the given source view
 * and stores it in a matching field of the header. Where a specific class is needed, the lookup
 * also checks the type. unbind undoes this by nulling the same 35 fields. It may run only once per
 * binding, so the constructor must have completed first and unbind must follow at most one time.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Implements Unbinder so its owner can keep it and call unbind when the header's views go away. It
 * holds no views itself, only the header it filled.
 */
public class DisneyLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * The header whose fields get filled. It is set in the constructor and cleared to null by
   * unbind, and that null is how a second unbind is detected.
   */
  private DisneyLandingFragment.LandingHeader target;

  /**
   * Every lookup searches source, so source must be the inflated root that contains all 35 ids. A
   * missing id makes the library throw IllegalStateException with the quoted field text in its
   * message. So does a view that is not of the requested class in a typed lookup. Fields assigned
   * before the failing line stay set, and because the constructor throws, no binding exists to
   * undo them.
   */
  public DisneyLandingFragment$LandingHeader_ViewBinding(DisneyLandingFragment.LandingHeader target,
      View source) {
    // Stored before any lookup, because unbind reads this field to know which header to clear.
    this.target = target;

    // Plain findRequiredView yields a View with no cast, so this and the other untyped lookups
    // check only that the id is present.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    // findRequiredViewAsType also casts to the given class. A layout that puts a different widget
    // under ldBanner therefore fails here, at bind time, rather than later when the field is used.
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.mRelativeHeader = Utils.findRequiredViewAsType(source, R.id.rlHeaderline, "field 'mRelativeHeader'", RelativeLayout.class);
    // The incSlider container is looked up on its own. This lets the header reach the container as
    // well as the StickyGallery and PageIndicator found under their own ids two lines below.
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    // Both brand lists are HListView from a third-party widget library, each found under its own
    // id. The llFamousBrand and llRecommendBrand views are bound as separate fields further down.
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    // The B slider set mirrors the first one: the container is found as a plain View, then a
    // StickyGallery and a PageIndicator under their own ids.
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    target.mSkuPromoTitleBar = Utils.findRequiredView(source, R.id.rlSkuPromoTitleBar, "field 'mSkuPromoTitleBar'");
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
    // llMechanicReview is bound as a plain View, separately from the HListView found under
    // hlvMechanicReview on the next line.
    target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
    target.mYmalView = Utils.findRequiredViewAsType(source, R.id.vYmalView, "field 'mYmalView'", YmalView.class);
    target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
    target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
  }

  @Override
  public void unbind() {
    // Copies the header into a local, then nulls this.target before clearing any field. A second
    // call therefore hits the null check and throws IllegalStateException instead of clearing
    // twice.
    DisneyLandingFragment.LandingHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the 35 fields set in the constructor, in the same order, so the header no
    // longer holds views once its layout is gone. A field added to the constructor needs a
    // matching line here.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.mLandingCampaignBanner = null;
    target.pbaView = null;
    target.mRelativeHeader = null;
    target.mHeaderMallSilderLayout = null;
    target.mAdvancePromotionBox = null;
    target.mHeaderMallSlider = null;
    target.mHeaderMallSliderPageIndicator = null;
    target.mCategoriesView = null;
    target.mTopTenView = null;
    target.mStoreContentView = null;
    target.mReviewView = null;
    target.mBrandView = null;
    target.mRecommendBrandView = null;
    target.mMallSliderBLayout = null;
    target.mMallSliderB = null;
    target.mMallSliderBPageIndicator = null;
    target.mHeaderO2OBanner = null;
    target.mHeaderPromotionEntryImage = null;
    target.mLinearFamousBrand = null;
    target.mLinearRecommendBrand = null;
    target.mSkuPromoTitleBar = null;
    target.mRVLiveData = null;
    target.mAllPromotionView = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.cdvCountDownView = null;
    target.mbvMechanicBannerView = null;
    target.thankfulTopTenView = null;
    target.mYmalView = null;
    target.mPremiumStoresView = null;
    target.mStoreVouchersView = null;
  }
}
