/*
 * Binds the views of a landing header to the header object's fields and connects its search
 * controls to the header's handlers, then undoes all of it in unbind. The constructor looks up
 * each view by id inside the given source view and stores it in a field of the target. Three of
 * those views also get listeners, and the views are kept in private fields so that unbind can
 * detach the listeners later. Construction must come first, and unbind may run only once: it nulls
 * every bound field and listener, and a second call throws.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Owns the link between one header and its views; a null target marks the binding as already
 * cleared.
 */
public class MacauLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  private MacauLandingFragment.LandingHeader target;

  /**
   * Search keyword button, kept only so unbind can remove the click listener set on it.
   */
  private View view7f0a0138;

  /**
   * Magnifier icon, kept only so unbind can remove its click listener.
   */
  private View view7f0a05f2;

  /**
   * Search text field, kept so unbind can clear its editor-action listener.
   */
  private View view7f0a1365;

  /**
   * Every id below must exist under source, because the required lookups throw an
   * IllegalStateException naming the field when a view is missing. The target's fields are usable
   * only after this constructor returns.
   */
  public MacauLandingFragment$LandingHeader_ViewBinding(final MacauLandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    // Plain findRequiredView returns an untyped View. The AsType variants also cast the view to
    // the field's declared class and fail if the view has any other type.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.vZoneTab2018TitleSpace, "field 'mZoneTab2018TitleSpace'");
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.vZoneTab2018IconSpace, "field 'mZoneTab2018IconSpace'");
    target.mNewsBanner = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'mNewsBanner'", NewsBanner.class);
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldbLandingCampaignBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    target.mMessageBannerSlider = Utils.findRequiredViewAsType(source, R.id.pbaMessageBannerSlider, "field 'mMessageBannerSlider'", PersonalBannerAd.class);
    target.mSliderALinearLayout = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mSliderALinearLayout'", StickyGallery.class);
    target.mSliderA = Utils.findRequiredView(source, R.id.rlSliderA, "field 'mSliderA'");
    target.mSliderAPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mSliderAPageIndicator'", PageIndicator.class);
    target.mZoneRepurchaseRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRepurchaseRecommendations, "field 'mZoneRepurchaseRecommendationsView'", ZoneRepurchaseRecommendationsView.class);
    target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
    target.mO2OBanner = Utils.findRequiredViewAsType(source, R.id.sdvO2OBanner, "field 'mO2OBanner'", SimpleDraweeView.class);
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mBestDeals = Utils.findRequiredViewAsType(source, R.id.sdvBestDeals, "field 'mBestDeals'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mMechanicLinearLayout = Utils.findRequiredView(source, R.id.llMechanic, "field 'mMechanicLinearLayout'");
    target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
    target.mbvMechanicBanner = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBanner, "field 'mbvMechanicBanner'", MechanicBannerView.class);
    target.mMechanicReviewLinearLayout = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mMechanicReviewLinearLayout'");
    target.mMechanicReviewListView = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReviewListView'", HListView.class);
    target.mDailyStore = Utils.findRequiredViewAsType(source, R.id.sdvDailyStore, "field 'mDailyStore'", StoreOfTheDayView.class);
    target.mBlogContent = Utils.findRequiredViewAsType(source, R.id.bcvBlogContent, "field 'mBlogContent'", BlogContentView.class);
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apbAdvancedPromotionBox, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    target.mPromotedTop10 = Utils.findRequiredViewAsType(source, R.id.ttvPromotedTop10, "field 'mPromotedTop10'", ThankfulTopTenView.class);
    target.mPremiumStores = Utils.findRequiredViewAsType(source, R.id.psvPremiumStores, "field 'mPremiumStores'", PremiumStoresView.class);
    target.mPromotedStoresVoucher = Utils.findRequiredViewAsType(source, R.id.svvPromotedStoresVoucher, "field 'mPromotedStoresVoucher'", StoreVouchersView.class);
    target.mSearchBlock = Utils.findRequiredView(source, R.id.llMacauSearch, "field 'mSearchBlock'");
    target.mFocusView = Utils.findRequiredView(source, R.id.btnFocusView, "field 'mFocusView'");
    // Reused as a scratch holder: each lookup that needs a listener leaves its result here before
    // it is copied to a tracking field.
    View view;
    // One lookup serves both the field and the editor-action handler, so the error text names
    // both. castView then checks that the view really is an EditText before assigning it.
    target.mSearchTextArea = Utils.castView(view = Utils.findRequiredView(source, R.id.tvSearchTextArea, "field 'mSearchTextArea' and method 'performSearchPage'"), R.id.tvSearchTextArea, "field 'mSearchTextArea'", EditText.class);
    view7f0a1365 = view;
    ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The handler's result is passed straight through, so true from performSearchPage consumes
        // the keyboard action and false lets the default handling run.
        boolean handled = target.performSearchPage(v, actionId, event);
        return handled;
      }
    });
    target.mTopCategoriesPages = Utils.findRequiredViewAsType(source, R.id.tcvTopCategoriesPages, "field 'mTopCategoriesPages'", TopCategoriesView.class);
    target.mHotCategories = Utils.findRequiredViewAsType(source, R.id.cvHotCategories, "field 'mHotCategories'", CategoriesView.class);
    target.mKocRecommendations = Utils.findRequiredViewAsType(source, R.id.cvKOCRecommendations, "field 'mKocRecommendations'", KOCRecommendationsView.class);
    target.mTopProductsQuery = Utils.findRequiredViewAsType(source, R.id.ettTopProductsQuery, "field 'mTopProductsQuery'", EnhancedTopTenView.class);
    target.mStoreContent = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContent'", StoreContentView.class);
    target.mAllPromotion = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotion'", AllPromotionView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    target.mFamousBrandLinearLayout = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mFamousBrandLinearLayout'");
    target.mBrandViewListView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandViewListView'", HListView.class);
    target.mRecommendBrandLinearLayout = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mRecommendBrandLinearLayout'");
    target.mRecommendBrandListView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandListView'", HListView.class);
    target.mSliderBLinearLayout = Utils.findRequiredView(source, R.id.llSliderB, "field 'mSliderBLinearLayout'");
    target.mSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mSliderB'", StickyGallery.class);
    target.mSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDotB, "field 'mSliderBPageIndicator'", PageIndicator.class);
    // Both the keyword button and the magnifier icon call the same searchByKeyword handler, each
    // through its own listener. The handler receives the tapped view, so it can tell which one
    // fired.
    view = Utils.findRequiredView(source, R.id.btnSearchKeyword, "method 'searchByKeyword'");
    view7f0a0138 = view;
    // A DebouncingOnClickListener ignores clicks that arrive before its previous click has been
    // released on the main thread, so a fast double tap runs searchByKeyword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByKeyword(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMagnifierSearchKeyword, "method 'searchByKeyword'");
    view7f0a05f2 = view;
    // Same debounced routing as the keyword button, so a tap on either control ends in
    // searchByKeyword.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByKeyword(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so the fields can still be nulled below even though
    // this.target is cleared immediately.
    MacauLandingFragment.LandingHeader target = this.target;
    // A repeated unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before touching the fields means any later call fails at the check
    // above, even if the nulling below is interrupted.
    this.target = null;

    // Dropping every view reference lets the views be collected even if the header object outlives
    // its layout.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.mZoneTab2018TitleSpace = null;
    target.mZoneTab2018IconSpace = null;
    target.mNewsBanner = null;
    target.mLandingCampaignBanner = null;
    target.pcsView = null;
    target.mMessageBannerSlider = null;
    target.mSliderALinearLayout = null;
    target.mSliderA = null;
    target.mSliderAPageIndicator = null;
    target.mZoneRepurchaseRecommendationsView = null;
    target.mZoneRecommendationsView = null;
    target.mO2OBanner = null;
    target.mFlashSaleView = null;
    target.mBestDeals = null;
    target.lscsView = null;
    target.cdvCountDownView = null;
    target.mRVLiveData = null;
    target.mMechanicLinearLayout = null;
    target.mMechanicDivider = null;
    target.mbvMechanicBanner = null;
    target.mMechanicReviewLinearLayout = null;
    target.mMechanicReviewListView = null;
    target.mDailyStore = null;
    target.mBlogContent = null;
    target.mAdvancePromotionBox = null;
    target.mPromotedTop10 = null;
    target.mPremiumStores = null;
    target.mPromotedStoresVoucher = null;
    target.mSearchBlock = null;
    target.mFocusView = null;
    // mSearchTextArea loses its field reference here, but its listener is still held through
    // view7f0a1365 until the next step.
    target.mSearchTextArea = null;
    target.mTopCategoriesPages = null;
    target.mHotCategories = null;
    target.mKocRecommendations = null;
    target.mTopProductsQuery = null;
    target.mStoreContent = null;
    target.mAllPromotion = null;
    target.mReviewView = null;
    target.mFamousBrandLinearLayout = null;
    target.mBrandViewListView = null;
    target.mRecommendBrandLinearLayout = null;
    target.mRecommendBrandListView = null;
    target.mSliderBLinearLayout = null;
    target.mSliderB = null;
    target.mSliderBPageIndicator = null;

    ((TextView)view7f0a1365).setOnEditorActionListener(null);
    view7f0a1365 = null;
    // Each listener is detached before its tracking field is dropped. Each anonymous listener
    // captures target, so a view that keeps its listener would keep the header reachable.
    view7f0a0138.setOnClickListener(null);
    view7f0a0138 = null;
    // The magnifier icon is released last, in the same detach-then-null order as the others.
    view7f0a05f2.setOnClickListener(null);
    view7f0a05f2 = null;
  }
}
