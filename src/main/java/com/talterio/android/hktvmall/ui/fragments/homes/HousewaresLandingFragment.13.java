package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHousewaresSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;

import java.util.ArrayList;
import java.util.List;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private Bundle mBundle;
    private boolean mHasSavedState;

    private GetHousewaresLandingCaller mGetHousewaresLandingCaller;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private SearchProductCaller mSearchProductCaller;

    private GetHousewaresLandingParser mGetHousewaresLandingParser;
    private GetHousewaresSkuPromotionParser mGetHousewaresSkuPromotionParser;
    private GetHousewaresMixAndMatchPromotionParser mGetHousewaresMixAndMatchPromotionParser;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SearchProductParser mSearchProductParser;

    private LandingHeader mLandingHeader;
    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean isShowVideoCardSlider = false;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private boolean isKeepToHeroShowAPI = false;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    /**
     * Dispatches app-wide events by numeric id; each branch guards against a header or view that
     * is absent, because events can arrive before the header is built or after it is torn down.
     */
    @Override
    public void onHKTVMallEvent(int eventId) {
        if (eventId == 915) {
            refreshLiveShowCardSlider();
        } else if (eventId == 919) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (eventId == 918) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == 301 || eventId == 302) {
            // Unmuting on either of these two events happens only while isKeepToHeroShowAPI is
            // set.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == 920) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    mLandingHeader.lscsView.resumePlayers();
                }
            }
        } else if (eventId == 921) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == 923) {
            // Only the landing whose zone is current records the user's close; other landings
            // listening to the same event ignore it.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel == null || mLiveShowViewModel.getSelectedLiveShowData() == null || mLiveShowViewModel.getSelectedLiveShowData().getValue() == null) {
                    return;
                }
                LiveShowViewModel.SelectedLiveShowData selectedLiveShowData = mLiveShowViewModel.getSelectedLiveShowData().getValue();
                // The close is recorded only when the hero view had been minimized by scrolling.
                if (selectedLiveShowData.isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == 922) {
            // Returning early here leaves the hero show timer untouched when the header has not
            // been built yet.
            if (mLandingHeader == null) {
                return;
            }
            // Playback resumes only when this landing is the topmost fragment and its zone is the
            // current zone, so a hidden landing does not start playing on the same event.
            if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                // The hero show counts as on screen when at least half of it is visible; below
                // that, neither the timer nor playback is resumed.
                boolean isOnScreen = ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, .5f);
                if (isOnScreen) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
            }
        }
    }

    /**
     * Callers are matched by identity against the fields, so each response is parsed by its own
     * parser into mBundle. A caller that matches no field is ignored.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetHousewaresLandingCaller) {
            mGetHousewaresLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetHousewaresSkuPromotionCaller) {
            mGetHousewaresSkuPromotionParser.parseLast(mBundle);
        } else if (caller == mGetHousewaresMixAndMatchPromotionCaller) {
            mGetHousewaresMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        }
        else if (caller == mEditorPickCaller){
            mEditorPickParser.parseLast(mBundle);
        }
        else if (caller == mGetRecentlyViewedProductCodesCaller){
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        }
        else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // The failure is still reported to missingAllData and the progress bar is hidden for every
        // caller, not only the lazy-load ones.
        e.printStackTrace();

        missingAllData(caller);

        setProgressBar(false);

        // A failed lazy-load page marks that stream as ended and clears the calling-next flag
        // before requireLazyLoadData runs. This lets loading move on instead of retrying the same
        // page.
        if (caller == mGetHousewaresMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;

            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Rows from position 1 to the end are refreshed and the first row is left as it
                // is. For example, 10 items refresh positions 1 through 9. The count check above
                // keeps the range length from going negative.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetHousewaresSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;

            setCallingNext(false);
            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // The error message is shown only when no other callers are pending, so only one message
        // appears after the last outstanding request fails.
        if (mPendingCallers.isEmpty()) {

            showHybrisErrorMessage(e);
        }
    }

    // ************************************************************
    // ********************* PUBLIC METHODS ***********************
    // ************************************************************

    @Override
    public void onTopmost() {
        // The zone is registered as "housewares" each time this fragment becomes topmost, and the
        // zone-equality checks in onHKTVMallEvent compare against that registration.
        super.onTopmost();
        setContentMenu();
        // The video card slider flag is reset on every return to the top.
        isShowVideoCardSlider = false;

        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The auto galleries are started here and stopped in onPause, so sliding happens only
        // while the fragment is resumed.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    /**
     * mBundle must be set before super.onViewCreated, because that call may start requests whose
     * parsers write into mBundle. mHasSavedState records whether the state came from a restore.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parsed results kept in mBundle are merged into outState so a recreated view can
        // reuse them through savedInstanceState.
        super.onSaveInstanceState(storeState(outState, mBundle));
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

        // Stopping the promotion box slider and remembering its position lets it continue from the
        // same slide after resume.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        // The hero show timer is stopped on pause, and event 922 can restart it once the view is
        // on screen again.
        stopHeroShowTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        // Unregistering from HKTVmallEvent stops events from reaching this fragment after its view
        // is destroyed.
        HKTVmallEvent.getInstance().removeListener(this);
        if (mLandingHeader != null) {
            // The video card slider handler is destroyed only when the slider view was created.
            if (mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.destroyVideoCardSliderHandler();
            }
        }
    }
}
