/*
 * Looks up every view that FashionLandingV2Fragment uses from an inflated layout, stores each one
 * in the fragment's fields, and later clears them again through the Butter Knife Unbinder
 * contract. The constructor does all the lookups in one pass. Four of those views also get click
 * listeners that forward to the fragment's click methods, and their views are kept in this
 * object's own fields. unbind() reverses this by nulling every fragment field and detaching those
 * four listeners. The object is meant to be unbound only once per construction.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import resources.ViewIds;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVNestedScrollView;

import it.sephiroth.android.library.widget.HListView;

/**
 * Each instance binds exactly one fragment to one view hierarchy, and that link lasts from
 * construction until unbind() is called.
 */
public class FashionLandingV2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind() runs. After that it is null, and unbind() uses that
   * null as its "already cleared" check.
   */
  private FashionLandingV2Fragment target;

  /**
   * These four fields hold the views that got a click listener in the constructor. They exist so
   * unbind() can still reach those views and detach their listeners after the fragment's own
   * fields have been nulled.
   */
  private View newArrivalBtnView;
  private View promoSaleBtnView;
  private View promoBlogView;
  private View reviewBtnView;

  /**
   * The source must be the root of a hierarchy that contains every id used below. Butter Knife's
   * findRequiredView and findRequiredViewAsType throw IllegalStateException when an id is missing
   * or the view has the wrong type, so one absent view stops the whole binding. Lookups run top to
   * bottom in a single pass, so a fragment field bound earlier is already set when a later lookup
   * fails.
   */
  public FashionLandingV2Fragment_ViewBinding(final FashionLandingV2Fragment target,
      View source) {
    this.target = target;

    // This variable is reused for each of the four clickable views, so it holds the raw View long
    // enough to store it, cast it and attach a listener.
    View view;
    // The quoted description is used only to build the error message when the view is missing or
    // has the wrong type. It names the fragment field, such as "field 'mAppBarLayout'", so the
    // layout problem can be traced.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, ViewIds.appbarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, ViewIds.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mAppBarHeader = Utils.findRequiredView(source, ViewIds.v_app_bar_header, "field 'mAppBarHeader'");
    target.mNavBarTitleSpaceHolder = Utils.findRequiredView(source, ViewIds.v_zone_tab_2018_nav_bar_title_space, "field 'mNavBarTitleSpaceHolder'");
    target.mBreadNavRv = Utils.findRequiredViewAsType(source, ViewIds.rvBreadNav, "field 'mBreadNavRv'", RecyclerView.class);
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, ViewIds.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, ViewIds.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.mScrollView = Utils.findRequiredViewAsType(source, ViewIds.svMain, "field 'mScrollView'", HKTVNestedScrollView.class);
    target.mBackToTop = Utils.findRequiredViewAsType(source, ViewIds.tvBackToTop, "field 'mBackToTop'", HKTVTextView.class);
    target.mContent = Utils.findRequiredView(source, ViewIds.incContent, "field 'mContent'");
    target.mContentLandingCampaignBanner = Utils.findRequiredViewAsType(source, ViewIds.ldBanner, "field 'mContentLandingCampaignBanner'", LuckyDrawBanner.class);
    target.mContentMallSilderLayout = Utils.findRequiredView(source, ViewIds.incSlider, "field 'mContentMallSilderLayout'");
    target.mContentMallSlider = Utils.findRequiredViewAsType(source, ViewIds.glyMallGallery, "field 'mContentMallSlider'", StickyGallery.class);
    target.mContentMallSliderPageIndicator = Utils.findRequiredViewAsType(source, ViewIds.piMallGalleryDot, "field 'mContentMallSliderPageIndicator'", PageIndicator.class);
    target.mHeaderYmalView = Utils.findRequiredViewAsType(source, ViewIds.piYmals, "field 'mHeaderYmalView'", YmalView.class);
    target.mPromoSlotLayout = Utils.findRequiredView(source, ViewIds.llPromoSlot, "field 'mPromoSlotLayout'");
    target.mPromoSlotRv = Utils.findRequiredViewAsType(source, ViewIds.rvPromoSlot, "field 'mPromoSlotRv'", RecyclerView.class);
    target.mNewArrivalLayout = Utils.findRequiredView(source, ViewIds.llNewArrival, "field 'mNewArrivalLayout'");
    target.mNewArrivalRv = Utils.findRequiredViewAsType(source, ViewIds.rvNewArrival, "field 'mNewArrivalRv'", RecyclerView.class);
    // Clickable views are looked up in two steps, findRequiredView and then castView, rather than
    // one findRequiredViewAsType call. This way the uncast View can be saved in newArrivalBtnView
    // and given a listener, while the fragment field still receives the HKTVButton type.
    view = Utils.findRequiredView(source, ViewIds.btnNewArrival, "field 'mNewArrivalBtn' and method 'clickNewArrivalAll'");
    target.mNewArrivalBtn = Utils.castView(view, ViewIds.btnNewArrival, "field 'mNewArrivalBtn'", HKTVButton.class);
    newArrivalBtnView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, then calls
    // doClick. The anonymous class captures the final target parameter, not this.target, so it
    // keeps a reference to the fragment until unbind() removes it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNewArrivalAll(v);
      }
    });
    target.mPromoSaleLayout = Utils.findRequiredView(source, ViewIds.llPromoSale, "field 'mPromoSaleLayout'");
    target.mPromoSaleRv = Utils.findRequiredViewAsType(source, ViewIds.rvPromoSale, "field 'mPromoSaleRv'", RecyclerView.class);
    // Same two-step pattern as the new-arrival button. The raw view goes to promoSaleBtnView and
    // is wired to clickPromoSaleAll.
    view = Utils.findRequiredView(source, ViewIds.btnPromoSale, "field 'mPromoSaleBtn' and method 'clickPromoSaleAll'");
    target.mPromoSaleBtn = Utils.castView(view, ViewIds.btnPromoSale, "field 'mPromoSaleBtn'", HKTVButton.class);
    promoSaleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPromoSaleAll(v);
      }
    });
    target.mTopPickLayout = Utils.findRequiredView(source, ViewIds.llTopPick, "field 'mTopPickLayout'");
    target.mTopPickRv = Utils.findRequiredViewAsType(source, ViewIds.rvTopPick, "field 'mTopPickRv'", RecyclerView.class);
    // The blog block is bound as a plain View with no cast, so the whole container is what gets
    // clicked. Any view type at llPromoBlog is accepted, and a tap anywhere on it calls clickBlog.
    view = Utils.findRequiredView(source, ViewIds.llPromoBlog, "field 'mPromoBlogLayout' and method 'clickBlog'");
    target.mPromoBlogLayout = view;
    promoBlogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlog(v);
      }
    });
    target.mPromoBlogImageView = Utils.findRequiredViewAsType(source, ViewIds.ivBlogImage, "field 'mPromoBlogImageView'", ImageView.class);
    target.mBlogTitleTv = Utils.findRequiredViewAsType(source, ViewIds.tvBlogTitle, "field 'mBlogTitleTv'", HKTVTextView.class);
    target.mBlogSubtitleTv = Utils.findRequiredViewAsType(source, ViewIds.tvBlogSubtitle, "field 'mBlogSubtitleTv'", HKTVTextView.class);
    target.mPromoBannerLayout = Utils.findRequiredView(source, ViewIds.llPromoBanner, "field 'mPromoBannerLayout'");
    target.mPromoBannerRv = Utils.findRequiredViewAsType(source, ViewIds.rvPromoBanner, "field 'mPromoBannerRv'", RecyclerView.class);
    target.mReviewLayout = Utils.findRequiredView(source, ViewIds.llReview, "field 'mReviewLayout'");
    target.mReviewDividerLeft = Utils.findRequiredView(source, ViewIds.vReviewDividerLeft, "field 'mReviewDividerLeft'");
    target.mReviewDividerRight = Utils.findRequiredView(source, ViewIds.vReviewDividerRight, "field 'mReviewDividerRight'");
    target.mReviewRv = Utils.findRequiredViewAsType(source, ViewIds.rvReview, "field 'mReviewRv'", RecyclerView.class);
    // The review button follows the same lookup, cast, store and listen sequence. It is the last
    // of the four clickable views, matching the four listener removals in unbind().
    view = Utils.findRequiredView(source, ViewIds.btnReview, "field 'mReviewBtn' and method 'clickReviewAll'");
    target.mReviewBtn = Utils.castView(view, ViewIds.btnReview, "field 'mReviewBtn'", HKTVButton.class);
    reviewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickReviewAll(v);
      }
    });
    target.mBrandStylePromoLayout = Utils.findRequiredView(source, ViewIds.llBrandStylePromo, "field 'mBrandStylePromoLayout'");
    target.mFamousBrandLayout = Utils.findRequiredView(source, ViewIds.llFamousBrand, "field 'mFamousBrandLayout'");
    target.mHotBrandRv = Utils.findRequiredViewAsType(source, ViewIds.rvHotBrand, "field 'mHotBrandRv'", RecyclerView.class);
    target.mRecommendBrandLayout = Utils.findRequiredView(source, ViewIds.llRecommendBrand, "field 'mRecommendBrandLayout'");
    target.mRecommendBrandRv = Utils.findRequiredViewAsType(source, ViewIds.rvRecommendBrand, "field 'mRecommendBrandRv'", RecyclerView.class);
    target.mStylePromoRv = Utils.findRequiredViewAsType(source, ViewIds.rvStylePromo, "field 'mStylePromoRv'", RecyclerView.class);
    // Bound as the custom LiveDataRecyclerView, not a plain RecyclerView. The view at rvLiveData
    // must therefore be that class, or castView will throw.
    target.mRVLiveData = Utils.findRequiredViewAsType(source, ViewIds.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mLinearMechanicReview = Utils.findRequiredView(source, ViewIds.llMechanicReview, "field 'mLinearMechanicReview'");
    target.mMechanicReview = Utils.findRequiredViewAsType(source, ViewIds.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
    target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, ViewIds.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, ViewIds.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, ViewIds.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
    target.thankfulTopTenView = Utils.findRequiredViewAsType(source, ViewIds.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
    target.mPremiumStores = Utils.findRequiredViewAsType(source, ViewIds.psPremiumStores, "field 'mPremiumStores'", PremiumStoresView.class);
    target.mStoreVouchers = Utils.findRequiredViewAsType(source, ViewIds.svStoreVoucherView, "field 'mStoreVouchers'", StoreVouchersView.class);
    // This is the final lookup. When the constructor returns, every fragment field listed in
    // unbind() is non-null.
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, ViewIds.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
  }

  /**
   * A second call throws IllegalStateException("Bindings already cleared."). Callers must
   * therefore pair each constructed binding with exactly one unbind().
   */
  @Override
  public void unbind() {
    // The field is copied to a local and nulled before any clearing starts. If the clearing below
    // throws, a later call will still see null and fail fast instead of running the clearing
    // twice.
    FashionLandingV2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field means the fragment no longer holds the old hierarchy. Those views
    // can then be garbage collected while the fragment instance itself lives on, and stale views
    // are not reused after the next bind.
    target.mAppBarLayout = null;
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mAppBarHeader = null;
    target.mNavBarTitleSpaceHolder = null;
    target.mBreadNavRv = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.mScrollView = null;
    target.mBackToTop = null;
    target.mContent = null;
    target.mContentLandingCampaignBanner = null;
    target.mContentMallSilderLayout = null;
    target.mContentMallSlider = null;
    target.mContentMallSliderPageIndicator = null;
    target.mHeaderYmalView = null;
    target.mPromoSlotLayout = null;
    target.mPromoSlotRv = null;
    target.mNewArrivalLayout = null;
    target.mNewArrivalRv = null;
    target.mNewArrivalBtn = null;
    target.mPromoSaleLayout = null;
    target.mPromoSaleRv = null;
    target.mPromoSaleBtn = null;
    target.mTopPickLayout = null;
    target.mTopPickRv = null;
    target.mPromoBlogLayout = null;
    target.mPromoBlogImageView = null;
    target.mBlogTitleTv = null;
    target.mBlogSubtitleTv = null;
    target.mPromoBannerLayout = null;
    target.mPromoBannerRv = null;
    target.mReviewLayout = null;
    target.mReviewDividerLeft = null;
    target.mReviewDividerRight = null;
    target.mReviewRv = null;
    target.mReviewBtn = null;
    target.mBrandStylePromoLayout = null;
    target.mFamousBrandLayout = null;
    target.mHotBrandRv = null;
    target.mRecommendBrandLayout = null;
    target.mRecommendBrandRv = null;
    target.mStylePromoRv = null;
    target.mRVLiveData = null;
    target.mLinearMechanicReview = null;
    target.mMechanicReview = null;
    target.sdvStoreOfTheDayView = null;
    target.cdvCountDownView = null;
    target.mbvMechanicBannerView = null;
    target.thankfulTopTenView = null;
    target.mPremiumStores = null;
    target.mStoreVouchers = null;
    target.mHeaderO2OBanner = null;

    // The listeners must be detached because each anonymous listener holds the fragment. Without
    // this, the detached views would keep the fragment reachable, and a late click could call
    // clickNewArrivalAll and its siblings against a fragment whose view fields are now null.
    newArrivalBtnView.setOnClickListener(null);
    newArrivalBtnView = null;
    promoSaleBtnView.setOnClickListener(null);
    promoSaleBtnView = null;
    promoBlogView.setOnClickListener(null);
    promoBlogView = null;
    reviewBtnView.setOnClickListener(null);
    // Once these fields are null, this object holds no views or fragment at all. It cannot be
    // reused and should be discarded.
    reviewBtnView = null;
  }
}
