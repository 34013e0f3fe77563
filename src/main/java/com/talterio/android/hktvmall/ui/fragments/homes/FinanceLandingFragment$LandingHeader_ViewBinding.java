/*
 * Connects the finance landing header's object to its inflated layout: the constructor looks up
 * each required child view by resource id, stores it in the matching field of the header, and
 * attaches listeners that forward editor actions and clicks to the header's search and store
 * methods. The views that carry listeners are also kept in this binding's own fields, so that
 * unbind can detach them later. The binding must be built once the header's views exist and
 * unbound once when they go away. A second unbind throws, because the cleared target marks the
 * binding as spent.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.HCCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.InsuranceStoreLogoView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class FinanceLandingFragment$LandingHeader_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof that the bindings were
   * already cleared.
   */
  private FinanceLandingFragment.LandingHeader target;

  /**
   * Kept here as well as in the header's field so that unbind can still remove the editor listener
   * after it has nulled the header's fields.
   */
  private View viewSearchTextArea;

  /**
   * Has no field on the header; this reference is the only handle unbind has for removing its
   * click listener.
   */
  private View viewSearchKeywordButton;

  /**
   * Shares the search action with the keyword button, so both routes reach the same header method.
   */
  private View viewSearchKeywordMagnifier;

  /**
   * Holds the first of two store images, both of which open the store page through one header
   * method.
   */
  private View viewStoreImageA;

  private View viewStoreImageB;

  /**
   * Each lookup fails at once with an exception naming the field or method if the id is missing
   * from source or the view has the wrong type, so a layout change that drops one of these ids
   * breaks binding rather than leaving a null field.
   */
  public FinanceLandingFragment$LandingHeader_ViewBinding(final FinanceLandingFragment.LandingHeader target,
      View source) {
    this.target = target;

    View view;
    // Lookups without a type argument return a plain View, used where the header only needs
    // generic view behaviour such as spacing or visibility.
    target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
    target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
    target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
    target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
    target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
    target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
    target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
    target.mAdvancePromotionBox = Utils.findRequiredViewAsType(source, R.id.apAdvancedPromotion, "field 'mAdvancePromotionBox'", AdvancePromotionBox.class);
    target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
    target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
    target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
    target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
    target.mPACategoriesView = Utils.findRequiredViewAsType(source, R.id.rvPACategoriesView, "field 'mPACategoriesView'", PACategoriesView.class);
    target.mHCCategoriesView = Utils.findRequiredViewAsType(source, R.id.rvHCCategoriesView, "field 'mHCCategoriesView'", HCCategoriesView.class);
    target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
    target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
    target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
    target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
    target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
    target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
    target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
    target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
    target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
    target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
    target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
    target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
    target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
    target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
    target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
    target.mInsuranceStoreArea = Utils.findRequiredViewAsType(source, R.id.llInsuranceStoreArea, "field 'mInsuranceStoreArea'", LinearLayout.class);
    target.llFinancePartnerHardcode = Utils.findRequiredViewAsType(source, R.id.llFinancePartnerHardcode, "field 'llFinancePartnerHardcode'", LinearLayout.class);
    target.llFinancePartnerDynamic = Utils.findRequiredViewAsType(source, R.id.llFinancePartnerDynamic, "field 'llFinancePartnerDynamic'", InsuranceStoreLogoView.class);
    // One view serves both a field and a listener method, so the lookup description names both and
    // the view is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tvSearchTextArea, "field 'mSearchTextArea' and method 'performSearchPage'");
    // The cast checks the same view against EditText, so the field holds the typed view while the
    // listener below can treat it as a TextView.
    target.mSearchTextArea = Utils.castView(view, R.id.tvSearchTextArea, "field 'mSearchTextArea'", EditText.class);
    viewSearchTextArea = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.performSearchPage(textView, actionId, event);
      }
    });
    target.mFocusView = Utils.findRequiredView(source, R.id.btn_focus_view, "field 'mFocusView'");
    target.mSearchBlock = Utils.findRequiredView(source, R.id.ll_finance_search, "field 'mSearchBlock'");
    target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
    target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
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
    // The local view variable is reused for each listener-only view; the header gets no field
    // here, so only this binding keeps the reference.
    view = Utils.findRequiredView(source, R.id.btn_search_finance_keyword, "method 'searchByKeyward'");
    viewSearchKeywordButton = view;
    // The Butter Knife debouncing listener drops a click that comes in before the previous click's
    // handling has been released, so a fast double tap triggers at most one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByKeyward(v);
      }
    });
    // Sends the same view argument form as the button, so searchByKeyward receives whichever of
    // the two views was tapped.
    view = Utils.findRequiredView(source, R.id.ivMagnifier_search_finance_keyword, "method 'searchByKeyward'");
    viewSearchKeywordMagnifier = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchByKeyward(v);
      }
    });
    // Both store images call goToStorePage with the clicked view, which is how the header can tell
    // image A from image B.
    view = Utils.findRequiredView(source, R.id.ivStoreImageA, "method 'goToStorePage'");
    viewStoreImageA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStorePage(v);
      }
    });
    // Bound in the same way as image A; a layout missing either id fails binding here.
    view = Utils.findRequiredView(source, R.id.ivStoreImageB, "method 'goToStorePage'");
    viewStoreImageB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStorePage(v);
      }
    });
  }

  /**
   * Reading target into a local before nulling the field lets the rest of the method clear the
   * header while the binding itself already reads as cleared.
   */
  @Override
  public void unbind() {
    FinanceLandingFragment.LandingHeader target = this.target;
    // A second call finds null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the header from holding views after they are detached; the
    // header must not touch these fields after unbind.
    target.mLiveShowContentMenuBarModeReversedSpaceView = null;
    target.nbNews = null;
    target.mLandingCampaignBanner = null;
    target.pbaView = null;
    target.heroShowView = null;
    target.pcsView = null;
    target.mHeaderMallSilderLayout = null;
    target.mAdvancePromotionBox = null;
    target.mHeaderMallSlider = null;
    target.mHeaderMallSliderPageIndicator = null;
    target.topCategoriesView = null;
    target.mCategoriesView = null;
    target.mPACategoriesView = null;
    target.mHCCategoriesView = null;
    target.mTopTenView = null;
    target.mStoreContentView = null;
    target.mReviewView = null;
    target.mBrandView = null;
    target.mRecommendBrandView = null;
    target.mMallSliderBLayout = null;
    target.mMallSliderB = null;
    target.mMallSliderBPageIndicator = null;
    target.mHeaderO2OBanner = null;
    target.mFlashSaleView = null;
    target.mHeaderPromotionEntryImage = null;
    target.lscsView = null;
    target.mZoneTab2018IconSpace = null;
    target.mZoneTab2018TitleSpace = null;
    target.mLinearFamousBrand = null;
    target.mLinearRecommendBrand = null;
    target.mInsuranceStoreArea = null;
    target.llFinancePartnerHardcode = null;
    target.llFinancePartnerDynamic = null;
    target.mSearchTextArea = null;
    target.mFocusView = null;
    target.mSearchBlock = null;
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

    ((TextView) viewSearchTextArea).setOnEditorActionListener(null);
    viewSearchTextArea = null;
    // Cleared in the same order they were bound; each must be non-null, which the constructor
    // guaranteed.
    viewSearchKeywordButton.setOnClickListener(null);
    viewSearchKeywordButton = null;
    viewSearchKeywordMagnifier.setOnClickListener(null);
    viewSearchKeywordMagnifier = null;
    viewStoreImageA.setOnClickListener(null);
    viewStoreImageA = null;
    viewStoreImageB.setOnClickListener(null);
    viewStoreImageB = null;
  }
}
