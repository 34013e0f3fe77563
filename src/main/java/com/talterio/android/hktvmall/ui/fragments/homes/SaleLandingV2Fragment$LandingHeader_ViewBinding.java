/*
 * Binds the landing header's view fields to views found under a source view, and routes its search
 * input and two search buttons to the header's handlers. The constructor looks up each id in the
 * source hierarchy, casting it to the field's type, and keeps the three views that carry listeners
 * in its own fields. The target stays referenced until unbind, which nulls every bound field,
 * detaches the three listeners and clears this binding. A second unbind throws, so the binding is
 * single-use: bind once per header view, unbind once.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.deals.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class SaleLandingV2Fragment$LandingHeader_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; unbind uses it both as the guard
     * against a repeat call and as the object whose fields it clears.
     */
    private SaleLandingV2Fragment.LandingHeader target;
    /**
     * These three views are kept here because they are not all stored on the target, and unbind
     * needs them to remove the listeners set in the constructor.
     */
    private View viewSearchTextArea;
    private View viewSearchKeyword;
    private View viewMagnifierSearchFinanceKeyword;

    /**
     * Precondition: source must contain every id referenced below, with a compatible view type;
     * otherwise the Utils lookup throws and the header is left partly bound, since fields are
     * assigned one by one in order.
     */
    public SaleLandingV2Fragment$LandingHeader_ViewBinding(final SaleLandingV2Fragment.LandingHeader target, View source) {
        this.target = target;

        // Reused as a scratch slot for the three lookups that also need a listener attached.
        View view;
        // findRequiredView returns a plain View with no type check; the quoted text only labels
        // the binding in the exception thrown when the id is absent.
        target.mLiveShowContentMenuBarModeReversedSpaceView = Utils.findRequiredView(source, R.id.vLiveShowContentMenuBarModeReversedSpace, "field 'mLiveShowContentMenuBarModeReversedSpaceView'");
        // findRequiredViewAsType also checks the view's class, so a layout whose nbNews is another
        // widget type fails here rather than later at use.
        target.nbNews = Utils.findRequiredViewAsType(source, R.id.nbNews, "field 'nbNews'", NewsBanner.class);
        target.mLandingCampaignBanner = Utils.findRequiredViewAsType(source, R.id.ldBanner, "field 'mLandingCampaignBanner'", LuckyDrawBanner.class);
        target.pbaView = Utils.findRequiredViewAsType(source, R.id.pbaView, "field 'pbaView'", PersonalBannerAd.class);
        target.heroShowView = Utils.findRequiredViewAsType(source, R.id.cvHeroShow, "field 'heroShowView'", HeroShowView.class);
        target.pcsView = Utils.findRequiredViewAsType(source, R.id.pcsView, "field 'pcsView'", PersonalizedCardSliderView.class);
        target.mStoreContentView = Utils.findRequiredViewAsType(source, R.id.rvStoreContentView, "field 'mStoreContentView'", StoreContentView.class);
        target.mReviewView = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'mReviewView'", ReviewView.class);
        // The same HListView type serves two different ids; each field still gets its own view
        // instance.
        target.mBrandView = Utils.findRequiredViewAsType(source, R.id.hlvFamousBrand, "field 'mBrandView'", HListView.class);
        target.mRecommendBrandView = Utils.findRequiredViewAsType(source, R.id.hlvRecommendBrand, "field 'mRecommendBrandView'", HListView.class);
        target.mLinearFamousBrand = Utils.findRequiredView(source, R.id.llFamousBrand, "field 'mLinearFamousBrand'");
        target.mLinearRecommendBrand = Utils.findRequiredView(source, R.id.llRecommendBrand, "field 'mLinearRecommendBrand'");
        target.mHeaderMallSilderLayout = Utils.findRequiredView(source, R.id.incSlider, "field 'mHeaderMallSilderLayout'");
        target.mZoneRecommendationsView = Utils.findRequiredViewAsType(source, R.id.cvZoneRecommendations, "field 'mZoneRecommendationsView'", ZoneRecommendationsView.class);
        target.mHeaderMallSlider = Utils.findRequiredViewAsType(source, R.id.glyMallGallery, "field 'mHeaderMallSlider'", StickyGallery.class);
        target.mHeaderMallSliderPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryDot, "field 'mHeaderMallSliderPageIndicator'", PageIndicator.class);
        target.topCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvTopCategories, "field 'topCategoriesView'", TopCategoriesView.class);
        target.mCategoriesView = Utils.findRequiredViewAsType(source, R.id.cvCategories, "field 'mCategoriesView'", CategoriesView.class);
        target.mTopTenView = Utils.findRequiredViewAsType(source, R.id.thvTopHundred, "field 'mTopTenView'", EnhancedTopTenView.class);
        target.mMallSliderBLayout = Utils.findRequiredView(source, R.id.incBSlider, "field 'mMallSliderBLayout'");
        target.mMallSliderB = Utils.findRequiredViewAsType(source, R.id.glyMallGalleryB, "field 'mMallSliderB'", StickyGallery.class);
        target.mMallSliderBPageIndicator = Utils.findRequiredViewAsType(source, R.id.piMallGalleryBDot, "field 'mMallSliderBPageIndicator'", PageIndicator.class);
        target.mHeaderPromotionEntryImage = Utils.findRequiredViewAsType(source, R.id.ivPromotionEntry, "field 'mHeaderPromotionEntryImage'", SimpleDraweeView.class);
        target.lscsView = Utils.findRequiredViewAsType(source, R.id.lscsView, "field 'lscsView'", LiveShowCardSliderView.class);
        target.mZoneTab2018IconSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_icon_space, "field 'mZoneTab2018IconSpace'");
        target.mZoneTab2018TitleSpace = Utils.findRequiredView(source, R.id.v_zone_tab_2018_title_space, "field 'mZoneTab2018TitleSpace'");
        // One lookup feeds both a field and a listener, which is why the label names the field and
        // the method together.
        view = Utils.findRequiredView(source, R.id.tvSearchTextArea, "field 'mSearchTextArea' and method 'performSearchPage'");
        // castView narrows the view already found to EditText without a second search; a type
        // mismatch throws, with the message naming the field.
        target.mSearchTextArea = Utils.castView(view, R.id.tvSearchTextArea, "field 'mSearchTextArea'", EditText.class);
        // Held so unbind can clear the editor action listener even though the field on the target
        // is nulled first.
        viewSearchTextArea = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Whatever performSearchPage returns is passed back to the TextView: true marks
                // the editor action as handled, false lets the widget apply its default behaviour.
                // event can be null when the action comes from an input method rather than a key
                // press.
                return target.performSearchPage(textView, actionId, event);
            }
        });
        target.mFocusView = Utils.findRequiredView(source, R.id.btn_focus_view, "field 'mFocusView'");
        target.mSearchBlock = Utils.findRequiredView(source, R.id.ll_deals_search, "field 'mSearchBlock'");
        target.mRVLiveData = Utils.findRequiredViewAsType(source, R.id.rvLiveData, "field 'mRVLiveData'", LiveDataRecyclerView.class);
        target.mAllPromotionView = Utils.findRequiredViewAsType(source, R.id.apvAllPromotion, "field 'mAllPromotionView'", AllPromotionView.class);
        target.mLinearMechanic = Utils.findRequiredView(source, R.id.llMechanic, "field 'mLinearMechanic'");
        target.mLinearMechanicReview = Utils.findRequiredView(source, R.id.llMechanicReview, "field 'mLinearMechanicReview'");
        target.mMechanicReview = Utils.findRequiredViewAsType(source, R.id.hlvMechanicReview, "field 'mMechanicReview'", HListView.class);
        target.sdvStoreOfTheDayView = Utils.findRequiredViewAsType(source, R.id.sdvStoreOfTheDayView, "field 'sdvStoreOfTheDayView'", StoreOfTheDayView.class);
        target.cdvCountDownView = Utils.findRequiredViewAsType(source, R.id.cdvCountDownView, "field 'cdvCountDownView'", CountdownView.class);
        target.mMechanicDivider = Utils.findRequiredViewAsType(source, R.id.sdvMechanicDivider, "field 'mMechanicDivider'", SimpleDraweeView.class);
        target.mbvMechanicBannerView = Utils.findRequiredViewAsType(source, R.id.mbvMechanicBannerView, "field 'mbvMechanicBannerView'", MechanicBannerView.class);
        target.thankfulTopTenView = Utils.findRequiredViewAsType(source, R.id.ttvTopTenView, "field 'thankfulTopTenView'", ThankfulTopTenView.class);
        target.mFilterHeaderCellListView = Utils.findRequiredViewAsType(source, R.id.hlvFilter, "field 'mFilterHeaderCellListView'", HListView.class);
        target.mLLReserveLayout = Utils.findRequiredViewAsType(source, R.id.llReserveLayout, "field 'mLLReserveLayout'", LinearLayout.class);
        target.mHeaderIconImage = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'mHeaderIconImage'", ImageView.class);
        target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mHeaderTitleText'", TextView.class);
        target.mHeaderO2OBanner = Utils.findRequiredViewAsType(source, R.id.ivO2OBanner, "field 'mHeaderO2OBanner'", SimpleDraweeView.class);
        target.mPlusFutureDealsView = Utils.findRequiredViewAsType(source, R.id.cvPlusFutureDealsView, "field 'mPlusFutureDealsView'", PlusFutureDealsView.class);
        target.mFlashSaleView = Utils.findRequiredViewAsType(source, R.id.cvFlashSale, "field 'mFlashSaleView'", FlashSaleView.class);
        target.mFlashSaleRevampView = Utils.findRequiredViewAsType(source, R.id.cvFlashSaleRevamp, "field 'mFlashSaleRevampView'", FlashSaleRevampView.class);
        target.mPremiumStoresView = Utils.findRequiredViewAsType(source, R.id.psPremiumStores, "field 'mPremiumStoresView'", PremiumStoresView.class);
        target.mStoreVouchersView = Utils.findRequiredViewAsType(source, R.id.svStoreVoucherView, "field 'mStoreVouchersView'", StoreVouchersView.class);
        // Bound only to a method, not to a field, so this view is kept solely in
        // viewSearchKeyword.
        view = Utils.findRequiredView(source, R.id.btn_search_keyword, "method 'searchByKeyword'");
        viewSearchKeyword = view;
        // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
        // being debounced, so a fast double tap runs searchByKeyword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchByKeyword(v);
            }
        });
        // A second trigger for the same handler; because the clicked view is passed as v,
        // searchByKeyword can tell this button from btn_search_keyword.
        view = Utils.findRequiredView(source, R.id.ivMagnifier_search_finance_keyword, "method 'searchByKeyword'");
        viewMagnifierSearchFinanceKeyword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchByKeyword(v);
            }
        });
    }

    /**
     * Releases the target's view references and the listeners so the header no longer holds the
     * view hierarchy; call it when those views are torn down.
     */
    @Override
    public void unbind() {
        SaleLandingV2Fragment.LandingHeader target = this.target;
        // Fires on any call after the first, since the line below clears the field before anything
        // else is done.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy keeps the target reachable for the clearing below while the field already
        // marks the binding as spent.
        this.target = null;

        // Fields are cleared in the same order they were bound; only fields are nulled here, not
        // the views themselves.
        target.mLiveShowContentMenuBarModeReversedSpaceView = null;
        target.nbNews = null;
        target.mLandingCampaignBanner = null;
        target.pbaView = null;
        target.heroShowView = null;
        target.pcsView = null;
        target.mStoreContentView = null;
        target.mReviewView = null;
        target.mBrandView = null;
        target.mRecommendBrandView = null;
        target.mLinearFamousBrand = null;
        target.mLinearRecommendBrand = null;
        target.mHeaderMallSilderLayout = null;
        target.mZoneRecommendationsView = null;
        target.mHeaderMallSlider = null;
        target.mHeaderMallSliderPageIndicator = null;
        target.topCategoriesView = null;
        target.mCategoriesView = null;
        target.mTopTenView = null;
        target.mMallSliderBLayout = null;
        target.mMallSliderB = null;
        target.mMallSliderBPageIndicator = null;
        target.mHeaderPromotionEntryImage = null;
        target.lscsView = null;
        target.mZoneTab2018IconSpace = null;
        target.mZoneTab2018TitleSpace = null;
        target.mSearchTextArea = null;
        target.mFocusView = null;
        target.mSearchBlock = null;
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
        target.mFilterHeaderCellListView = null;
        target.mLLReserveLayout = null;
        target.mHeaderIconImage = null;
        target.mHeaderTitleText = null;
        target.mHeaderO2OBanner = null;
        target.mPlusFutureDealsView = null;
        target.mFlashSaleView = null;
        target.mFlashSaleRevampView = null;
        target.mPremiumStoresView = null;
        target.mStoreVouchersView = null;

        ((TextView) viewSearchTextArea).setOnEditorActionListener(null);
        // The anonymous listeners capture target, so detaching them before dropping the view
        // references stops the views from keeping the header reachable.
        viewSearchTextArea = null;
        // Same release for the keyword button; the debouncing listener also held target.
        viewSearchKeyword.setOnClickListener(null);
        viewSearchKeyword = null;
        // Last listener removed; after this the binding holds no view or target references.
        viewMagnifierSearchFinanceKeyword.setOnClickListener(null);
        viewMagnifierSearchFinanceKeyword = null;
    }
}
