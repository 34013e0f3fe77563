package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.liveshow.Banner;
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowEpgCardSliderModelDto;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetToysSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.util.ArrayList;
import java.util.List;

public class ToysLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    /**
     * Gates whether the hero show is unmuted on events 301 and 302. It stays false unless set
     * elsewhere.
     */
    private boolean isKeepToHeroShowAPI = false;

    private LandingHeader mLandingHeader;

    private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;

    private Bundle mBundle;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetToysLandingCaller mGetToysLandingCaller;
    private GetToysLandingParser mGetToysLandingParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;
    private GetToysMixAndMatchPromotionParser mGetToysMixAndMatchPromotionParser;

    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysSkuPromotionParser mGetToysSkuPromotionParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private boolean mHasSavedState;

    /**
     * These two flags record that the mix-and-match and SKU promotion streams have finished,
     * counting a failure as finished, so lazy loading stops asking for them.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * Callers still waiting for a response. An empty list means the last outstanding request has
     * settled.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private HeroShowViewModel mHeroShowViewModel;

    private LiveShowViewModel mLiveShowViewModel;

    private GetEditorPickCaller mEditorPickCaller;

    private GetEditorPickParser mEditorPickParser;

    //remember the last user close the hero show in landing page
    private boolean wasMiniHeroShowClosedByUser = false;
    /**
     * Cleared each time this fragment becomes topmost.
     */
    private boolean isShowVideoCardSlider = false;

    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        // Unregisters from the event bus so no events reach this fragment after its view is gone.
        HKTVmallEvent.getInstance().removeListener(this);

        if (mLandingHeader != null) {
            // Releases the video card slider's handler along with the view.
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.destroyVideoCardSliderHandler();
            }
        }
    }

    @Override
    public void onEpgLiveShowBackPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto, long l) {

    }

    @Override
    public void onEpgLiveShowFullScreenButtonOnPressed(LiveShowEpgCardSliderModelDto liveShowEpgCardSliderModelDto) {

    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // A failed lazy-load page still marks that stream as ended and clears the calling-next
        // state. This keeps requireLazyLoadData from waiting on it and lets the next pending
        // request run.
        if (caller == mGetToysMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            // Position 0 is the header card, so the refresh starts at 1. With 5 items this
            // notifies positions 1 to 4. The count check keeps the range from going negative on an
            // empty adapter.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // skip the header card
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetToysSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // skip the header card
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // The error message is shown only once no callers remain pending. This way one failure
        // among several parallel loads does not interrupt the others.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        if (eventCode == 915) {
            refreshLiveShowCardSlider();
        } else if (eventCode == 919) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                    mLandingHeader.lscsView.pausePlayers();
                }
            }
        } else if (eventCode == 918) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventCode == 301 ||
                eventCode == 302) {

            if (this.isHeroShowViewNotNull()
                    && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventCode == 920) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    // Players resume only when this landing page is the top fragment and its zone
                    // is the current one. This stops a hidden landing page from playing video.
                    if (FragmentUtils.isLandingFragmentOnTopMost()
                            && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        mLandingHeader.lscsView.resumePlayers();
                    }
                }
            }
        } else if (eventCode == 921) {
            if (mLandingHeader != null) {
                if (mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        } else if (eventCode == 923) {
            // The close is recorded only for this page's zone, and only when the selected live
            // show was minimized by scrolling.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventCode == 922) {
            // The hero show timer restarts only if the page is topmost, its zone is current, and
            // at least half of the hero view is on screen.
            if (mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost()
                    && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                    && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                startHeroShowTimer(false);

                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    @Override
    public void onLiveShowBannerClick(Banner banner) {

    }

    @Override
    public void onLiveShowLayoutModeChanged(int mode) {

    }

    @Override
    public void onLiveShowPlay(ILiveShowView ILiveShowView, int itemPosition, boolean autoFullScreen) {

    }

    @Override
    public void onLiveShowProductClick(OCCProduct occProduct) {

    }

    @Override
    public void onLiveShowRequestLogin() {

    }

    @Override
    public void onLiveShowViewBackPressed(ILiveShowView ILiveShowView) {

    }

    @Override
    public void onLiveShowViewClose() {
        // Nothing to do without a hero view.
        if (isHeroShowViewNotNull() == false) {
            return;
        }

        // While the hero view is attached to the window, it replays the last known streaming URL
        // without autoplay. A detached view is stopped instead, so no player runs off screen.
        if (isViewOnWindow(mLandingHeader.heroShowView)) {
            if (mHeroShowViewModel != null
                    && mHeroShowViewModel.getStreamingUrlLiveData().getValue() != null) {
                mLandingHeader.heroShowView.setPlayerStreamingUrlANDStatToPlay(mHeroShowViewModel.getStreamingUrlLiveData().getValue(), false);
            }
        } else {
            mLandingHeader.heroShowView.setPlayerStop();
        }
    }

    @Override
    public void onLiveShowVisibleViewSizeChanged(int i, int i1) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        // The promotion box slider stops and keeps its position, so it can continue from the same
        // slide later.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        // Video and the hero timer stop on pause. onResume restarts only the two gallery helpers,
        // not video.
        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }
        stopHeroShowTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each gallery helper may be null if its slider was never set up, so each one is started
        // independently.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onRetryNoLiveShow() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // storeState merges mBundle into the outgoing state, so on re-creation the same data comes
        // back through savedInstanceState in onViewCreated.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onShareLiveShow(String s) {

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Each caller is matched by reference to the one parser that owns its response. All
        // parsers write into the shared mBundle. A caller not listed here is ignored on success.
        if (caller == mGetToysLandingCaller) {
            mGetToysLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetToysMixAndMatchPromotionCaller) {
            mGetToysMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetToysSkuPromotionCaller) {
            mGetToysSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }else if (caller == mGetRecentlyViewedProductCodesCaller) {
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        }else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        // Reset on every return to the top. The zone is then registered as current so that the
        // zone checks in onHKTVMallEvent match this fragment.
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("toysnbooks", getCurrentZoneId());
        // Runs after the zone is set, so any deep link opens with this zone active.
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null saved state means a fresh start: a new empty Bundle becomes the parse target and
        // mHasSavedState is false. Otherwise the restored Bundle itself is reused as mBundle, so
        // earlier parsed results stay readable.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        // The Bundle and the saved-state flag are set before calling super, so anything the base
        // class runs from onViewCreated already sees them.
        super.onViewCreated(view, savedInstanceState);
    }
}
