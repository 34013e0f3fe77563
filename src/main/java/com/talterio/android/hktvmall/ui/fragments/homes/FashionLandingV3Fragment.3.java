package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionCategoryPromoSlotCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorCompleteListener;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;

public class FashionLandingV3Fragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        FashionLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    private static final String TAG = FashionLandingV3Fragment.class.getSimpleName();

    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    private String mBreadNavSelectedCateCode;

    /****
     * UI Elements
     */
    private ContentMenuBar2018 mContentMenuBar2018;
    private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;

    /****
     * API Callers
     */
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private GetEditorPickCaller mEditorPickCaller;
    private GetFashionCategoryPromoSlotCaller mGetFashionCategoryPromoSlotCaller;
    private GetFashionCategoryLandingV2Caller mGetFashionCategoryLandingCaller;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    /****
     * Step & Enable
     */
    private boolean mThankfulTopTenShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mBlogContentShow = false;
    private boolean mStoreVoucherShow = false;

    /****
     * ViewModel
     */
    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowViewModel mLiveShowViewModel;

    // Whether the show selected on the small screen player is the first hero show on the mid screen player
    private boolean crossCheckSmallScreenPlayerAndMidScreenPlayer() {
        if (mLiveShowViewModel == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData() == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) return false;
        if (mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow == null) return false;
        if (mHeroShowViewModel == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG() == null) return false;
        if (mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().isEmpty()) return false;

        // Only the first EPG entry is compared, so a match with a later hero show still gives
        // false.
        final HeroShowEpgDto visibleShowEpgDto = mHeroShowViewModel.getHeroShowLiveData().getValue().getHeroShowEPG().get(0);
        final String showIdOnSmallScreenPlayer = mLiveShowViewModel.getSelectedLiveShowData().getValue().liveShow.getShowId();
        final String showIdOnMidScreenPlayer = visibleShowEpgDto.getShowId();
        // StringUtils.equals is used so a null show id on either side does not throw.
        return StringUtils.equals(showIdOnSmallScreenPlayer, showIdOnMidScreenPlayer);
    }
    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    /**
     * Does nothing once the fragment is detached, since there is no activity to take the
     * transaction.
     */
    private void excuteSearchPromotion(String promotionCode) {
        Activity activity = getActivity();
        if (null == activity) return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchPromotion(promotionCode);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Same detached-fragment guard as the promotion search; this path also tags the result page
     * with the category-directory referrer.
     */
    private void excuteSearchQuery(String query, String link) {
        Activity activity = getActivity();
        if (null == activity) return;
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.searchLink(link, query);
        fragment.setReferrer(Referrer.Page_CategoryDirectorySKU);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Cancels any running slide first so two animators never drive the same view's translationY at
     * once; the new slide starts from wherever the cancelled one stopped.
     */
    private void expandBreadNavStickyOverlay(ObjectAnimatorCompleteListener listener) {
        if (mBreadNavStickyOverlayViewObjectAnimator != null) {
            mBreadNavStickyOverlayViewObjectAnimator.cancel();
        }
        // Target Y is 0 (top) unless the zone menu is open, in which case the overlay rests just
        // under the zone layout; e.g. a 240px zone gives a target of 240.
        int height = 0;
        if (mContentMenuBar2018 != null && mContentMenuBar2018.getZoneLayout() != null
                && mContentMenuBar2018.isZoneOpened()) {
            height = mContentMenuBar2018.getZoneLayout().getHeight();
            // Already resting below the opened zone: move it up first so it slides back in
            if (mFashionBreadNavStickyOverlayView.getTranslationY() == height) {
                // With a 240px zone and a 60px overlay, it jumps to 180 and then slides down to
                // 240, so the slide is visible instead of a zero-length animation.
                mFashionBreadNavStickyOverlayView.setTranslationY(height - mFashionBreadNavStickyOverlayView.getHeight());
            }
        }
        // Slides over 100 ms from the current translationY to the target; the listener is handed
        // to the animator helper, which is expected to report completion.
        mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mFashionBreadNavStickyOverlayView,
                100, mFashionBreadNavStickyOverlayView.getTranslationY(), height, listener);
        mBreadNavStickyOverlayViewObjectAnimator.start();
    }

    /**
     * Promo slots and landing data are always requested for the given category; the editor-pick
     * request is made only when its host endpoint is configured.
     */
    private void fetchMainCate(String cateCode) {
        mGetFashionCategoryPromoSlotCaller.fetch(cateCode);
        mGetFashionCategoryLandingCaller.fetch(cateCode);

        if (!StringUtils.isNullOrEmpty(HKTVLibHostConfig.COMMUNITY_GET_EDITOR_PICK)){
            // Editor picks are fetched for the fashion section with empty filters, starting at 0
            // and limited to 10 items, regardless of cateCode.
            mEditorPickCaller.fetch("fashion", "", "", 0, 10);
        }
    }

    /**
     * Uses the currently selected bread-nav category, which may still be null before one is
     * picked.
     */
    private String getCurrentGATabName(){
        return getGATabName(mBreadNavSelectedCateCode);
    }

    /**
     * Builds the GA tab label; a category mapped to "Women" gives "Fashion_Women".
     */
    private String getGATabName(String tabName){
        return "Fashion"+"_"+getTabName(tabName);
    }

    private String getTabName(String tabName){
        return GAUtils.getFashionCategoryName(tabName);
    }

    /**
     * Unlike the search helpers, this neither checks for a detached fragment nor sets a referrer.
     */
    private void gotoProduct(String sku){
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductId(sku);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Skipped silently while the promotion handler has not been created.
     */
    private void gotoPromotion(OCCProduct product){
        if (mDefaultShowPromotionHandler != null){
            mDefaultShowPromotionHandler.setArgument(product).run();
        }
    }

    /**
     * The click detector gate comes first, so a click it rejects does nothing even when a promo
     * link exists.
     */
    private void gotoUrlPromotion(PiProduct product){
        if (HKTVmall.getClickEventDetector().onEvent(null)) {
            if (product != null && !TextUtils.isEmpty(product.getPromoLink())) {
                Activity activity = getActivity();
                if (null == activity) return;
                // The promo link is parsed as a deeplink, and external browsers are allowed so
                // links that are not app routes can still open.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        }
    }

    private boolean isKeepToHeroShowAPI = false;
}
