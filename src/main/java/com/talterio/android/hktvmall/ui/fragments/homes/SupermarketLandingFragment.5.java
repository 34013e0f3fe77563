package com.talterio.android.hktvmall.ui.fragments.homes;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.repository.recommendation.KOCRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.liveshow.LiveShowCardSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import java.util.ArrayList;
import java.util.List;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private GetSupermarketLandingParser mGetSupermarketLandingParser;
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;

    private GetSupermarketMixAndMatchPromotionParser mGetSupermarketMixAndMatchPromotionParser;
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;

    private GetSupermarketSkuPromotionParser mGetSupermarketSkuPromotionParser;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;

    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductCaller;
    private boolean isPPPLoading = false;

    private Bundle mBundle;
    private LandingCommonAdapter mAdapter;
    private LazySyncListView mListView;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private String mTopHundredSearchQuery = "";
    private boolean mPiLandingReady = false;

    private boolean mIsStoreOfTheDayShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mMechanicDividerShow = false;
    private boolean mStoreVoucherShow = false;
    private boolean mPremiumStoresShow = false;

    private AdvancePromotionBox mAdvancePromotionBox;
    private LandingCampaignBanner mO2OBanner;
    private ImageComponent mMechanicDividerObj;
    private String mO2OBannerClickThrough;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private PiLandingBannerResp mPiLandingBannerResp;
    private boolean isKeepToHeroShowAPI = false;

    private HeroShowViewModel mHeroShowViewModel;
    private LiveShowCardSliderView lscsView;
    private HeroShowView heroShowView;
    private LiveShowViewModel mLiveShowViewModel;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private KOCRecommendationsRepository kocRecommendationsRepository;

    public BlogContentView bcvBlogContent;

    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

    private LiveShowCardSliderAdapter.OnVideoClickListener clickAction;

    /**
     * Both the list view and the adapter get Integer.MAX_VALUE, so neither treats the data as
     * complete. Lazy loading then keeps asking for pages until the ended flags stop it.
     */
    private void initialLazyLoad() {
        mListView.setExpectedCount(Integer.MAX_VALUE);
        mAdapter.setExpectedCount(Integer.MAX_VALUE);
    }

    /**
     * Merges advertised products into the list in place and returns the same list object. Null
     * entries, entries with a negative position and entries with no mabs ref id are skipped. Each
     * insert shifts later items, so later ads' positions count against the list as already grown.
     */
    private List<OCCProduct> insertAdProduct(List<OCCProduct> original, List<AdvertisingProduct> adProducts) {
        if(adProducts.size() > 0){
            for (AdvertisingProduct adProduct : adProducts) {
                if(adProduct!=null && adProduct.getPosition()>=0){
                    OCCProduct product = adProduct.getOccProductWithAds();
                    if(!StringUtils.isNullOrEmpty(adProduct.getMabsRefId())){
                        product.setMabsid(adProduct.getMabsRefId());
                        product.setMabsRefId(adProduct.getMabsRefId());
                        // A position inside the list is an insertion index, and the item there
                        // moves down one slot. A position at or past the end appends, so with a
                        // list of 5 items, positions 5 and 40 both land at index 5.
                        if(adProduct.getPosition()<original.size()){
                            original.add(adProduct.getPosition(), product);
                        }else{
                            original.add(product);
                        }
                    }
                }
            }
        }
        return original;
    }

    /* True once the hero show view has been constructed */
    private boolean isHeroShowViewNotNull() {
        return heroShowView != null;
    }

    /* True when the live show view is in one of its reduced layout modes */
    private boolean isLiveShowViewSmallScreenNow() {
        // Layout modes 2, 3 and 4 all count as the reduced layout. Any other mode, or the absence
        // of a live show view, gives false.
        if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 2) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 3) {
                return true;
            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 4) {
                return true;
            }
        }
        return false;
    }

    /* Checks whether the first video of the card slider is visible */
    private boolean isVideoCardSliderVisible() {
        if (lscsView != null) {
            // The slider counts as visible when at least 0.25 of its first item is on screen.
            return ScreenUtils.isRecyclerViewItemVisible(lscsView.getLiveShowListRecyclerView(), 0.25f);
        }
        return false;
    }

    /* Checks whether the view is visible within the list view's bounds */
    private boolean isViewOnWindow(View v) {
        if (v == null) {
            return false;
        }
        // The rect starts as the list view's hit rect and is then overwritten by
        // getLocalVisibleRect. The result is true only if some part of v is actually visible.
        Rect visibleRect = new Rect();
        mListView.getHitRect(visibleRect);
        return v.getLocalVisibleRect(visibleRect);
    }

    /* Removes the finished caller and reports whether no caller is still pending */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }

    private void openLiveHubForDeeplink() {
        // The deeplink is handed to the slider only once. It is cleared after use so later calls
        // do not reopen the live hub. If the slider does not exist yet, the model is kept for a
        // later call.
        if (mVideoDeeplinkModel != null) {
            if (lscsView != null) {
                lscsView.setZoneNameForDeeplink("supermarket", mVideoDeeplinkModel);
                mVideoDeeplinkModel = null;
            }
        }
    }

    private void refreshLiveShowCardSlider() {
        if (lscsView != null) {
            // The slider is told whether it is currently on screen. The refresh can then decide
            // whether to start playback.
            boolean viewOnWindow = isViewOnWindow(lscsView);
            lscsView.refreshStreamingLiveShowList(true, false, viewOnWindow);
        }
    }

    private void registerHKTVMallListener() {
        // Registering more than once may add this fragment several times. Callers should pair it
        // with removal on teardown.
        HKTVmallEvent.getInstance().addListener(this, new int[]{915, 919, 918, 301, 302, 920, 921, 922, 923});
    }

    /**
     * Null callers are ignored, so missingAllData never waits on a caller that cannot complete.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }

    /* The hero show player is only replayed while the user is in this zone */
    private void replayHeroShow() {
        // The hero show must not replay while another zone is showing. Its audio or video would
        // play behind a different page.
        if (!StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            return;
        }

        if (isHeroShowViewNotNull() && mHeroShowViewModel != null) {
            // The replay only starts when a streaming URL has already been delivered and the
            // player is idle. This avoids restarting a running stream.
            if (mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null && !heroShowView.isPlayerPlaying()) {
                heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        }
    }

    /**
     * The lazy load indexes and ended flags are read from the bundle, with the current field
     * values as defaults. Each parser then rebuilds its data from the same bundle. Any parser that
     * cannot do so triggers a fresh fetch.
     */
    private void restoreState() {
        mLazyLoadMixAndMatchCurrentIndex = mBundle.getInt("A", mLazyLoadMixAndMatchCurrentIndex);
        mLazyLoadSkuCurrentIndex = mBundle.getInt("B", mLazyLoadSkuCurrentIndex);
        mLazyLoadMixAndMatchEnded = mBundle.getBoolean("C", mLazyLoadMixAndMatchEnded);
        mLazyLoadSkuEnded = mBundle.getBoolean("D", mLazyLoadSkuEnded);
        mTopHundredSearchQuery = mBundle.getString("E", "");

        boolean landingParserParsedState = mGetSupermarketLandingParser.parseAll(mBundle);
        boolean mixAndMatchParserParsedState = mGetSupermarketMixAndMatchPromotionParser.parseAll(mBundle);
        boolean skuParserParsedState = mGetSupermarketSkuPromotionParser.parseAll(mBundle);
        boolean topHundredParserParsedState = mSearchProductParser.parseAll(mBundle);

        if (!landingParserParsedState) {
            mGetSupermarketLandingCaller.fetch();
        }

        // When the saved mix-and-match page cannot be parsed, the restored index and flag no
        // longer describe loaded data. They are reset so the fetch starts again at page 0.
        if (!mixAndMatchParserParsedState) {
            mLazyLoadMixAndMatchCurrentIndex = 0;
            mLazyLoadMixAndMatchEnded = false;
            mGetSupermarketMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
        }

        // Same reset for the SKU promotion pages. A stale index here would skip the first pages.
        if (!skuParserParsedState) {
            mLazyLoadSkuCurrentIndex = 0;
            mLazyLoadSkuEnded = false;
            mGetSupermarketSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
        }

        // The top hundred search runs only if a query was saved. An empty query means there is
        // nothing to refetch. The fetch asks for offset 0 with size 3.
        if (!topHundredParserParsedState) {
            if (!mTopHundredSearchQuery.equals("")) {
                mSearchProductCaller.fetch(mTopHundredSearchQuery, 0, 3);
            }
        }
    }

    /* Resumes the last playing hero show */
    private void resumeHeroShow(boolean needStopLiveShowView) {
        // Nothing happens until the hero show view exists, including closing the live show view.
        if (heroShowView != null) {
            heroShowView.show();
            /* Replay when the hero show player is not playing */
            if (!heroShowView.isPlayerPlaying()) {
                heroShowView.setClosedView(false);
                replayHeroShow();
                heroShowView.startAutoScroll();
            }

            /* Close the live show view if required */
            if (crossCheckSmallScreenPlayerAndMidScreenPlayer() || needStopLiveShowView) {
                ILiveShowView liveShowViewToBeClosed = ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView();
                if (liveShowViewToBeClosed != null) {
                    liveShowViewToBeClosed.closeView();
                }
            }
        }
    }

    //<editor-fold desc="UI Components">

    private void setContentMenu() {
        // Without an attached activity, neither the handlers nor runOnUiThread can be used, so
        // setup is skipped.
        if (getActivity() == null) {
            return;
        }
        ContentMenuBar.OnZoneLayoutChangedListener ml = new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean setLight) {
                if (getZoneLayoutContainer(SupermarketLandingFragment.this) != null) {
                    // The main view always stays visible. The light mode only hides the secondary
                    // view.
                    if (setLight) {
                        getZoneLayoutMainView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                        getZoneLayoutSecondaryView(SupermarketLandingFragment.this).setVisibility(View.GONE);
                    } else {
                        getZoneLayoutMainView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                        getZoneLayoutSecondaryView(SupermarketLandingFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(ml);
        // Mode switching and handler setup touch views, so they are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101,
                        201,
                        SupermarketLandingFragment.this.getSaveAreaTop());

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));

            }

        });
    }

    private void setUpBlogContent(BlogContent blogContent) {
        // A null blog content hides the view instead of leaving stale data visible.
        if (blogContent != null) {
            bcvBlogContent.setData(blogContent, BlogContentView.BlogContentTheme.Supermarket);
            bcvBlogContent.setVisibility(View.VISIBLE);
        } else {
            bcvBlogContent.setVisibility(View.GONE);
        }
    }
    //</editor-fold>
}
