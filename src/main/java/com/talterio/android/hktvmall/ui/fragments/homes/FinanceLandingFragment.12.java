package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetFinanceSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FinanceLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page of the finance zone.
 */
public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {


    private LandingHeader mLandingHeader;

    private FinanceLandingRecyclerAdapter mLandingRecyclerAdapter;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private LiveDataScrollHelper liveDataScrollHelper;

    private GetFinanceLandingCaller mGetFinanceLandingCaller;

    private GetFinanceLandingParser mGetFinanceLandingParser;

    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceMixAndMatchPromotionParser mGetFinanceMixAndMatchPromotionParser;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;
    private GetFinanceSkuPromotionParser mGetFinanceSkuPromotionParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;


    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    private Bundle mBundle;

    private boolean mHasSavedState;

    private LiveShowViewModel mLiveShowViewModel;

    private boolean wasMiniHeroShowClosedByUser = false;

    @Override
    public void onResume() {
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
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
        // Both the auto gallery is stopped and its position stored so the advance promotion box
        // resumes at the same slide.
        if(mLandingHeader != null){
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        // This line reads mLandingHeader without the null check used just above it.
        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        stopHeroShowTimer();
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();

        isShowVideoCardSlider = false;
        // The current zone is set on every return to top so that zone comparisons in
        // onHKTVMallEvent match this fragment.
        ZoneUtils.setCurrentZone("finance",getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The state written out is the one produced by storeState from the current mBundle, so
        // parsed results survive recreation.
        Bundle bundle = storeState(outState, this.mBundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These listeners are cleared after super.onDestroyView and before the event listener is
        // removed; mLandingHeader is read here without a null check.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);

        // Unregistering stops event callbacks from reaching views that no longer exist.
        HKTVmallEvent.getInstance().removeListener(this);

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        // Events 904 and 906 are broadcast whenever this page is about to hide.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onPauseAction();
            }
            // Each link in the chain is checked because the banner may have no controller or no
            // running animation.
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            // Remember the slide after the current one, wrapping to the first at the end
            if (mLandingHeader.mHeaderMallSlider != null) {
                // When the selected slide is the last one (count equals position + 1), position 0
                // is stored instead; e.g. with 5 slides and slide 4 selected, 0 is remembered,
                // while slide 2 selected stores 3.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_FINANCE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_FINANCE", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB != null) {
                // Same wrap rule as the header slider, kept under its own key so the two sliders
                // restore independently.
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_FINANCE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_FINANCE", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            if(mLandingHeader.lscsView != null){
                mLandingHeader.lscsView.pausePlayers();
            }
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
        // The visitor layout is told it has left the landing page only when the menu bar is the
        // 2018 type.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }
        if(mLandingHeader != null){
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The bundle must be chosen before super.onViewCreated runs, since parsers write results
        // into mBundle and the base class may start requests from there; a fresh bundle means no
        // saved state to restore from.
        if (savedInstanceState == null) {
            this.mBundle = new Bundle();
            this.mHasSavedState = false;
        } else {
            // Reusing the saved bundle lets parsed data from before recreation be read back
            // instead of fetched again.
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }

        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();

        setProgressBar(false);

        // A failed lazy-load request marks its stream as ended so paging does not keep retrying
        // it, clears the in-flight flag, then asks for the next lazy batch.
        if (caller == mGetFinanceMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Item 0 is left out of the refresh; every item from 1 to the end is rebound, so
                // with 6 items this refreshes positions 1 to 5. The size check avoids a negative
                // count on an empty adapter.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetFinanceSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }

        // The error message is shown only once no other request is still pending, so one failure
        // among several parallel calls does not interrupt the rest.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are told apart by identity, so each field must hold the exact instance that was
        // started; a response from a replaced caller matches no branch and is dropped.
        if (caller == mGetFinanceLandingCaller) {
            // Every parser writes into the same mBundle, which is also what gets saved in
            // onSaveInstanceState.
            mGetFinanceLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetFinanceMixAndMatchPromotionCaller) {
            mGetFinanceMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetFinanceSkuPromotionCaller) {
            mGetFinanceSkuPromotionParser.parseLast(mBundle);
        } else if(caller == mGetLandingStoreContentCaller){
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if(caller == mGetCountdownTimerCaller){
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if(caller == liveDataCaller){
            liveDataParser.parseLast(mBundle);
        } else if(caller == mSearchProductThankfulTop10Caller){
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if(caller == mPiGetLandingProductCaller){
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if(caller == mEditorPickCaller){
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventType) {

        // Event codes are plain integers shared through HKTVmallEvent; each branch handles one
        // code.
        if (eventType == 915) {
            refreshLiveShowCardSlider();

        } else if (eventType == 919) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null){
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (eventType == 918) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        }else if (eventType == 301) {
            // Unmute happens only while isKeepToHeroShowAPI is true and the hero show view exists.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI == true)
                mLandingHeader.heroShowView.unmute();
        } else if (eventType == 302) {
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI == true)
                mLandingHeader.heroShowView.unmute();
        } else if (eventType == 920) {
            // Players resume only when a landing fragment is topmost and this fragment's zone is
            // the current one, so a hidden zone never starts playback.
            if(mLandingHeader != null && mLandingHeader.lscsView != null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventType == 921) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null){
                mLandingHeader.lscsView.releaseCache();
            }

        } else if (eventType == 923) {
            // The flag is set only for this zone, and only when the selected live show was
            // minimized by scrolling.
            if(StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId())){
                if(mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()){
                    wasMiniHeroShowClosedByUser = true;
                }
            }

        } else if (eventType == 922) {
            // The hero show restarts only when at least half of its view is on screen, in addition
            // to the topmost and zone checks.
            if(mLandingHeader!= null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId,ZoneUtils.getCurrentZoneId()) && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView,0.5f)){
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }
}
