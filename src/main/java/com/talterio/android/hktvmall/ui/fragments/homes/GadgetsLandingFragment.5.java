package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetsLandingCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetSkuPromotionListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetsLandingParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is used for gadget & electronic tab
 */

public class GadgetsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean mCalling = false;
    private HKTVTextView mBackToTop;
    private GetGadgetsLandingCaller mGetGadgetsLandingCaller;
    private GetGadgetsLandingParser mGetGadgetsLandingParser;
    private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;
    private GetGadgetSkuPromotionListParser mGetGadgetSkuPromotionListParser;
    private GadgetsLandingAdapter mGadgetsLandingAdapter;
    private GadgetsLandingData mGadgetsLandingData;
    private GadgetsLandingHeaderView mLandingHeader;
    private LandingRecyclerView mMainRecyclerView;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
    private ContentMenuBar2018 mContentMenuBar2018;
    private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;
    private KOCRecommendationsRepository kocRecommendationsRepository;
    private String mBreadNavSelectedCateCode;
    private String mFallbackCategoryCode;
    private Bundle mBundle;

    private boolean isKeepToHeroShowAPI = false;
    /* Saved State Info - Lazy Load */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuPromotionCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchPromotionEnded = false;
    private boolean mLazyLoadSkuPromotionEnded = false;

    private boolean mIsCountdownViewShow = false;
    private boolean mIsFlashSaleViewShow = false;
    private boolean mBestDealShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mIsHeaderAdvancePromotionBoxShow = false;
    private boolean mBlogContentShow = false;
    private boolean mHotCategoryShow = false;

    private HotCategoryOnScrollListener mAllPromotionOnScrollListener;
    private VideoDeeplinkModel mVideoDeeplinkModel = null;

    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;

    private HeroShowViewModel mHeroShowViewModel;

    private void openPdpInGadgets(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    /**
     * Null callers are ignored so they can never keep the pending list from emptying.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /**
     * Removes the finished caller from the pending list and reports whether no callers remain
     * outstanding. A null caller removes nothing and only checks for emptiness. Despite the name,
     * true means every registered call has come back.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        if (mPendingCallers.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param code
     * @return true if code matches one of the main category codes, otherwise false.
     */
    private boolean isCategoryCode(String code) {
        if (mGadgetsLandingData != null && mGadgetsLandingData.mainCats != null && !TextUtils.isEmpty(code)) {
            for(int i = 0; i < mGadgetsLandingData.mainCats.size(); i++) {
                GadgetsLandingData.MainCat mainCat = mGadgetsLandingData.mainCats.get(i);
                if (mainCat != null && code.equalsIgnoreCase(mainCat.mainCatCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refreshLiveShowCardSlider() {
        if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
            // mLandingHeader is already known non-null inside this block, so this flag always ends
            // up false whatever the visibility check returns.
            boolean checkShouldRefreshLiveShowView = isViewOnWindow(mLandingHeader.getLscsView()) && mLandingHeader == null;
            mLandingHeader.getLscsView().refreshStreamingLiveShowList(true, false, checkShouldRefreshLiveShowView);
        }
    }

    private void restoreState() {
        // Each restore falls back to the field's current value, so a bundle without these keys
        // leaves the defaults of -1 and false in place.
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuPromotionCurrentIndex = mBundle.getInt("B", mLazyLoadSkuPromotionCurrentIndex);
        mLazyLoadMixAndMatchPromotionEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
        mLazyLoadSkuPromotionEnded = mBundle.getBoolean("D", mLazyLoadSkuPromotionEnded);

        // Both parsers are run before any fetch is started, so a failure in one does not stop the
        // other from restoring.
        boolean isSucRestoreData1 = mGetGadgetsLandingParser.parseAll(mBundle);
        boolean isSucRestoreData2 = mGetGadgetSkuPromotionListParser.parseAll(mBundle);

        if (!isSucRestoreData1) {
            mGetGadgetsLandingCaller.fetch();
        }

        // When the promotion list cannot be restored, paging restarts from index 0 and the ended
        // flag is cleared, so the first page is requested again for the selected breadcrumb
        // category.
        if (!isSucRestoreData2) {
            mLazyLoadSkuPromotionCurrentIndex = 0;
            mLazyLoadSkuPromotionEnded = false;
            mGetGadgetSkuPromotionListCaller.fetch(mBreadNavSelectedCateCode, 0);
        }
    }

    // true if the view is at least partly visible inside the main recycler view
    private boolean isViewOnWindow (View view) {
        if (view == null) return false;
        Rect visibleBounds = new Rect();
        // The recycler's hit rect is passed in as the starting rect, and getLocalVisibleRect
        // overwrites it. Only the boolean result is used.
        mMainRecyclerView.getHitRect(visibleBounds);
        return view.getLocalVisibleRect(visibleBounds);
    }

    private void registerHKTVMallListener() {
        // The fragment receives only these event ids. An id that is not listed here is never
        // delivered to it.
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    private boolean isHeroShowViewNotNull() {
        if (mGadgetsLandingAdapter == null) return false;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() == null) return false;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() == null) return false;
        return true;
    }

    private void replayHeroShow() {
        // Playback is restored only while this fragment's zone is the current zone, so a hidden
        // zone tab does not start the stream.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }
        // The streaming URL must already be held by the view model. With no URL yet, nothing is
        // replayed.
        if (isHeroShowViewNotNull() && mHeroShowViewModel != null && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
            //need to do nothing when player already playing
            if (!mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
                mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setPlayerStreamingUrlANDStatToPlay((String) mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    private void resumeHeroShow(boolean isForceResumeAudio) {
        if (mGadgetsLandingAdapter == null) return;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView() == null) return;
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView() == null) return;
        // The view is shown before the playing check, so an already playing player is made visible
        // without being restarted.
        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().show();
        if (mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().isPlayerPlaying()) {
            return;
        }

        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().setClosedView(false);
        // The floating live show player is closed before the hero show replays, so two streams
        // never play at the same time.
        if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || isForceResumeAudio) {
            ILiveShowView mLiveShowView = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
            if (mLiveShowView != null) {
                mLiveShowView.closeView();
            }
        }
        replayHeroShow();

        mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView().startAutoScroll();
    }

    /**
     * Layout modes 2, 3 and 4 all count as small screen. Any other mode, or a missing live show
     * view, returns false.
     */
    private boolean isLiveShowViewSmallScreenNow() {
        boolean isSmallScreen = false;
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                isSmallScreen = true;
            } else {
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                    isSmallScreen = true;
                } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                    isSmallScreen = true;
                }
            }
        }
        return isSmallScreen;
    }

    // inserts advertised products at their given positions, or appends them when the position is past the end
    private List<OCCProduct> insertAdProduct(List<OCCProduct> products, List<AdvertisingProduct> adProducts) {
        // Ads are inserted one by one into the same list, so each later position counts the ads
        // added before it. For example, with 10 products, ads at positions 2 and 5 land at indices
        // 2 and 5 of the growing list. A position of 10 or more is appended at the end. Ads with a
        // negative position or without a reference id are skipped. The passed list is changed in
        // place and returned.
        if (adProducts.size() > 0) {
            for (AdvertisingProduct adProduct : adProducts) {
                if (adProduct != null && adProduct.getPosition() >= 0) {
                    OCCProduct occProductWithAds = adProduct.getOccProductWithAds();
                    if (!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())) {
                        occProductWithAds.setMabsid(adProduct.getMabsRefId());
                        occProductWithAds.setMabsRefId(adProduct.getMabsRefId());
                        if (adProduct.getPosition() < products.size()) {
                            products.add(adProduct.getPosition(), occProductWithAds);
                        } else {
                            products.add(occProductWithAds);
                        }
                    }
                }
            }
        }
        return products;
    }

    private boolean isVideoCardSliderVisible() {
        if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
                && mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLscsView() != null) {
            // The slider counts as visible only when at least 25% of its first item is shown.
            return ScreenUtils.isRecyclerViewItemVisible(mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
                    .getLscsView().getLiveShowListRecyclerView(), 0.25F);
        }
        return false;
    }

    // opens the live hub once for the video passed in by deeplink
    private void openLiveHubForDeeplink() {
        // The deeplink model is cleared only after it has been handed to the slider. If the header
        // is not ready yet, it is kept for a later call.
        if (mVideoDeeplinkModel != null) {
            if (mLandingHeader != null && mLandingHeader.getLscsView() != null) {
                mLandingHeader.getLscsView().setZoneNameForDeeplink("gadgetsandelectronics", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }

    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                .setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean zoneTitle) {
                if (mContentMenuBar2018 != null) {
                    if (mContentMenuBar2018.isZoneOpened()) {
                        // The padding is set in a post, so the zone layout height is read after
                        // the next layout pass rather than while it is still changing.
                        mMainRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inside the post, the fragment may already be detached when the
                                // runnable runs, so getResources is guarded.
                                if (getActivity() != null) {
                                    mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                                            mContentMenuBar2018.getZoneLayout().getHeight()
                                            + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                                            mMainRecyclerView.getPaddingRight(),
                                            mMainRecyclerView.getPaddingBottom());
                                }
                            }
                        });
                        // The sticky breadcrumb slides down to sit under the open zone layout. It
                        // is skipped when it is already at that offset, which avoids a no-op
                        // animation.
                        if (mGadgetsBreadNavStickyOverlayView.getTranslationY()
                                != mContentMenuBar2018.getZoneLayout().getHeight()) {
                            ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView,
                                    100, mGadgetsBreadNavStickyOverlayView.getTranslationY(),
                                    mContentMenuBar2018.getZoneLayout().getHeight(),
                                    null).start();
                        }
                    }
                } else {
                    mMainRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            int combineHeight = getResources()
                                    .getDimensionPixelSize(R.dimen.element_contentmenu_combine_height);
                            // Example: without a zone title the top padding is combine + icon +
                            // title height. With a title it is combine + title height.
                            int paddingTop = (!zoneTitle
                                    ? combineHeight + getResources()
                                    .getDimensionPixelSize(R.dimen.content_zone_tab_2018_icon_height)
                                    : combineHeight) + getResources()
                                    .getDimensionPixelSize(R.dimen.content_zone_tab_2018_title_height);
                            mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                                    paddingTop, mMainRecyclerView.getPaddingRight(),
                                    mMainRecyclerView.getPaddingBottom());
                        }
                    });
                }
            }
        });
        ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
        contentMenuBar.switchMode(101, 218, getSaveAreaTop());
        contentMenuBar.setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                new DefaultHomeHandler(getActivity()), new DefaultCategoryDirectoryHandler(getActivity()),
                new DefaultShowStoreDirectoryHandler(getActivity()), new DefaultShowSearchPanelHandler(getActivity()),
                new DefaultLiveChatHandler(getActivity()));
        if (contentMenuBar instanceof ContentMenuBar2018) {
            mContentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
            // A pending timer that would remove the toggle listener is cancelled, so it cannot
            // undo the registration below.
            if (mRemoveZoneLayoutToggleListenerTimer != null) {
                mRemoveZoneLayoutToggleListenerTimer.cancel();
            }
            // Removing before adding keeps this fragment registered only once across repeated
            // setContentMenu calls.
            mContentMenuBar2018.removeOnZoneSwitcherToggleAnimationListener(this);
            mContentMenuBar2018.addOnZoneSwitcherToggleAnimationListener(this);
            // The initial top padding leaves room for the zone layout plus the menu bar. The
            // listener above corrects it when the layout changes.
            mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(),
                    mContentMenuBar2018.getZoneLayout().getHeight()
                    + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
                    mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());
            // When the zone is already open, the breadcrumb is placed directly at the layout
            // height with no animation.
            if (mContentMenuBar2018.isZoneOpened()) {
                mGadgetsBreadNavStickyOverlayView.setTranslationY(mContentMenuBar2018.getZoneLayout().getHeight());
            }
        }
    }

}
