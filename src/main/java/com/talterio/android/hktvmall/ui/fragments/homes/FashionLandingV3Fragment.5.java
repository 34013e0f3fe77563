package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionLandingV2Caller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMainCategoryV2;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionLandingV2Parser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFashionSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.LiveShowView;

import java.util.ArrayList;
import java.util.List;

public class FashionLandingV3Fragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

    private Bundle mBundle;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /** landing view */
    private LandingRecyclerView mMainRecyclerView;
    private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    private FashionLandingHeaderView mLandingHeader;
    private ContentMenuBar2018 mContentMenuBar2018;

    /** back to top */
    private HKTVTextView mBackToTop;

    /** All Promotion OnScroll Listener */
    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;

    /** Hot brand OnScroll Listener */
    private LandingBrandOnScrollListener mHotBrandOnScrollListener;

    private DefaultShowProductHandler mDefaultShowProductHandler;
    private DefaultShowPromotionHandler mDefaultShowPromotionHandler;

    /** use to record the show */
    private boolean mIsCountdownViewShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;

    private FashionLandingV3Adapter mFashionLandingV3Adapter;

    private boolean mCalling = false;

    private String mBreadNavSelectedCateCode;
    private String mFallbackCategoryCode;
    private boolean mFallbackReady;

    /**
     * -1 means no lazy-load page has been requested yet; a fetch starts from 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuPromotionCurrentIndex = -1;

    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;

    private GetFashionLandingV2Caller mGetFashionLandingCaller;
    private GetFashionLandingV2Parser mGetFashionLandingParser;

    private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
    private GetFashionMixAndMatchPromotionParser mGetFashionMixAndMatchPromotionParser;
    private GetFashionSkuPromotionCaller mGetFashionSkuPromotionCaller;
    private GetFashionSkuPromotionParser mGetFashionSkuPromotionParser;

    private FashionLandingV2 mFashionLandingV2;
    private FashionMainCategoryV2 mFashionMainCategoryV2;

    /** caller for new arrival **/
    private SearchProductCaller mNewArrivalCaller;
    private SearchProductParser mNewArrivalParser;

    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;
    //use for live hub deeplink
    private VideoDeeplinkModel mVideoDeeplinkModel;

    private HeroShowViewModel mHeroShowViewModel;

    /**
     * Mutates and returns the same list passed in; callers must not pass an unmodifiable list.
     * Null entries and negative positions are skipped, and an empty ad list leaves the products
     * untouched.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> occProducts, List<AdvertisingProduct> ads) {
        if (ads.size() > 0) {
            for (AdvertisingProduct ad : ads) {
                if (ad != null && ad.getPosition() >= 0) {
                    OCCProduct product = ad.getOccProductWithAds();
                    // An ad without a ref id is dropped entirely, even when its position is valid.
                    // Only ads that carry an id reach the list.
                    if (!StringUtils.isNullOrEmpty(ad.getMabsRefId())) {
                        product.setMabsid(ad.getMabsRefId());
                        product.setMabsRefId(ad.getMabsRefId());
                        // A non-negative position smaller than the list size is an insertion index
                        // that shifts later items right; any larger position appends. Ads are
                        // inserted in list order, so each earlier insertion moves the index the
                        // later ads land on. For example, with 10 products and ads at positions 2
                        // and 3, the second ad ends up right after the first ad, at index 3.
                        if (ad.getPosition() < occProducts.size()) {
                            occProducts.add(ad.getPosition(), product);
                        } else {
                            occProducts.add(product);
                        }
                    }
                }
            }
        }
        return occProducts;
    }

    private boolean isCategoryCode(String categoryCode) {
        if (mFashionLandingV2 == null ||
                mFashionLandingV2.mainCats == null ||
                TextUtils.isEmpty(categoryCode)) {
            return false;
        }
        for (int i = 0; i < mFashionLandingV2.mainCats.size(); i++) {
            FashionLandingV2.MainCat mainCat = mFashionLandingV2.mainCats.get(i);
            if (mainCat != null && categoryCode.equalsIgnoreCase(mainCat.mainCatCode)) {
                return true;
            }
        }
        return false;
    }

    private boolean isHeroShowViewNotNull() {
        if(mFashionLandingV3Adapter == null){
            return false;
        }
        if(mFashionLandingV3Adapter.getFashionLandingHeaderView() == null){
            return false;
        }

        return mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null;
    }

    /**
     * check if current live show is in small screen(All Screen)
     */
    private boolean isLiveShowViewSmallScreenNow() {
        boolean isSmallScreen = false;
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                isSmallScreen = true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                isSmallScreen = true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                isSmallScreen = true;
            }

        }
        return isSmallScreen;
    }

    /**
     * Uses the recycler's hit rect as the visibility bounds. It requires mMainRecyclerView to be
     * non-null once a view is passed.
     */
    private boolean isViewOnWindow(View view) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        mMainRecyclerView.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
            // Combined with the null check above, this expression is always false, so the slider
            // is never force-stretched here.
            boolean isStretchForce = isViewOnWindow(mLandingHeader.getLscsView()) && mLandingHeader == null;
            mLandingHeader.getLscsView().refreshStreamingLiveShowList(true, false, isStretchForce);
        }
    }

    private void openLiveHubForDeeplink() {
        if(mVideoDeeplinkModel != null && mLandingHeader != null && mLandingHeader.getLscsView() != null){
            // The deeplink is consumed once it is handed to the slider. Clearing it prevents the
            // same live hub from reopening on the next call.
            mLandingHeader.getLscsView().setZoneNameForDeeplink("fashion", mVideoDeeplinkModel);
            mVideoDeeplinkModel = null;
        }
    }

    /**
     * Only acts when the hero show exists and is not already playing. When a small-screen player
     * conflicts, or a forced full-screen show is asked for, the floating player is closed first so
     * that only one stream plays.
     */
    private void resumeHeroShow(boolean forceFullScreenLiveShow) {
        if (mFashionLandingV3Adapter != null &&
                mFashionLandingV3Adapter.getFashionLandingHeaderView() != null &&
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView() != null) {

            mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().show();
            if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setClosedView(false);
                if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || forceFullScreenLiveShow) {
                    //Close Small screen player
                    LiveShowView liveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                    if (liveShowView != null) {
                        liveShowView.closeView();
                    }
                }
                replayHeroShow();
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().startAutoScroll();
            }
        }
    }

    /**
     * Stale new-arrival results are cleared even when the code is empty, so an empty code leaves
     * the section blank instead of showing the previous category. The fetch asks for the first 24
     * items.
     */
    private void queryNewArrival(String categoryCode) {
        mNewArrivalParser.clear(mBundle);
        if (!StringUtils.isNullOrEmpty(categoryCode)) {
            mNewArrivalCaller.fetch(categoryCode, 0, 24);
        }
    }

    /**
     * Each finished caller is removed from the pending set; true means nothing is still
     * outstanding. A null caller only checks emptiness. Removing a caller that was never
     * registered is harmless.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    /**
     * Null callers are ignored so that the pending list only holds requests that can complete. A
     * caller registered twice needs two completions to clear.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Saved lazy-load cursors and end flags are read first, with the current field values as
     * defaults. Any section the parsers cannot restore from the bundle is then refetched, and its
     * cursor reset to page 0, so a partial restore never resumes from a stale index.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuPromotionCurrentIndex = mBundle.getInt("B", mLazyLoadSkuPromotionCurrentIndex);
        mLazyLoadMixAndMatchPromotionEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        mLazyLoadSkuPromotionEnded = mBundle.getBoolean("D", mLazyLoadSkuPromotionEnded);
        // All three parsers run before any fetch is issued, so each section independently decides
        // between restoring and fetching.
        boolean fashionLandingLoaded = mGetFashionLandingParser.parseAll(mBundle);
        boolean fashionMixAndMatchPromotionLoaded = mGetFashionMixAndMatchPromotionParser.parseAll(mBundle);
        boolean fashionSkuPromotionLoaded = mGetFashionSkuPromotionParser.parseAll(mBundle);
        if (!fashionLandingLoaded) {
            mGetFashionLandingCaller.fetch();
        }
        if (!fashionMixAndMatchPromotionLoaded) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchPromotionEnded = false;
            mGetFashionMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }
        if (!fashionSkuPromotionLoaded) {
            mLazyLoadSkuPromotionCurrentIndex = 0;
            mLazyLoadSkuPromotionEnded = false;
            mGetFashionSkuPromotionCaller.fetch(mLazyLoadSkuPromotionCurrentIndex);
        }
    }

    /**
     * Playback is only restarted while this zone is the active zone and a streaming URL is already
     * known. Otherwise the call does nothing.
     */
    private void replayHeroShow() {
        if(!StringUtils.equals(this.mZoneId, ZoneUtils.getCurrentZoneId())){
            return;
        }

        if(isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null){
            if (!mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mFashionLandingV3Adapter.getFashionLandingHeaderView().getHeroShowView().setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    private void registerHKTVMallListener() {
        // Listens only to these event ids; other events are not delivered to this fragment.
        HKTVmallEvent.getInstance().addListener(this, new int[]{
                915,
                919,
                918,

                301,
                302,
                920,
                921,
                922
        });
    }


    /**
     * Does nothing without an attached activity, because the handlers and resources need it.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(final boolean titleViewAppear) {
                if (mContentMenuBar2018 != null) {
                    if (mContentMenuBar2018.isZoneOpened()) {
                        // The padding is set in a posted runnable so that the zone layout has been
                        // measured and its height is real. The activity is checked again because
                        // the fragment may detach before the runnable runs.
                        mMainRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    mMainRecyclerView.setPadding(
                                            mMainRecyclerView.getPaddingLeft(),
                                            mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                                            mMainRecyclerView.getPaddingRight(),
                                            mMainRecyclerView.getPaddingBottom());
                                }
                            }
                        });
                        // The sticky bread-nav slides to sit just below the opened zone layout.
                        // The 100 ms animation is skipped when it is already there.
                        float fyTo = mContentMenuBar2018.getZoneLayout().getHeight();
                        if (mFashionBreadNavStickyOverlayView.getTranslationY() != fyTo) {
                            ObjectAnimatorUtils.animatorSlideY(mFashionBreadNavStickyOverlayView,
                                    100, mFashionBreadNavStickyOverlayView.getTranslationY(), fyTo, null).start();
                        }
                    }
                } else {
                    mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without the 2018 menu bar, the top padding is the combined bar
                            // height plus the zone title height. The icon height is added only
                            // while the title view is hidden.
                            int mHeaderBarHeight = getResources().getDimensionPixelSize(R.dimen.element_contentmenu_combine_height);
                            if (!titleViewAppear) {
                                int titleHeight = getResources().getDimensionPixelSize(R.dimen.content_zone_tab_2018_icon_height);
                                mHeaderBarHeight += titleHeight;
                            }
                            int zoneListHeight = getResources().getDimensionPixelSize(R.dimen.content_zone_tab_2018_title_height);
                            mHeaderBarHeight += zoneListHeight;

                            mMainRecyclerView.setPadding(
                                    mMainRecyclerView.getPaddingLeft(),
                                    mHeaderBarHeight,
                                    mMainRecyclerView.getPaddingRight(),
                                    mMainRecyclerView.getPaddingBottom());
                        }
                    });
                }
            }
        });

        ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        contentMenuBar.switchMode(101,
                203,
                getSaveAreaTop());
        contentMenuBar.setDefaultActionHandlers(
                new DefaultBackHandler(getActivity()),
                new DefaultHomeHandler(getActivity()),
                new DefaultCategoryDirectoryHandler(getActivity()),
                new DefaultShowStoreDirectoryHandler(getActivity()),
                new DefaultShowSearchPanelHandler(getActivity()),
                new DefaultLiveChatHandler(getActivity())
        );

        if (contentMenuBar instanceof ContentMenuBar2018) {
            mContentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

            // Cancelling the pending timer keeps it from removing the listener that is about to be
            // re-added. Removing before adding keeps this fragment from being registered twice
            // across repeated calls.
            if(mRemoveZoneLayoutToggleListenerTimer != null){
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);

            // add dummy padding
            mMainRecyclerView.setPadding(
                    mMainRecyclerView.getPaddingLeft(),
                    mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                    mMainRecyclerView.getPaddingRight(),
                    mMainRecyclerView.getPaddingBottom());
            // When the zone is already open on entry, the bread-nav is placed without animation.
            if (mContentMenuBar2018.isZoneOpened()) {
                mFashionBreadNavStickyOverlayView.setTranslationY(mContentMenuBar2018.getZoneLayout().getHeight());
            }
        }

    }
}
