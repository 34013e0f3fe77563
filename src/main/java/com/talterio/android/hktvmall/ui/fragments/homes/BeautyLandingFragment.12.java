package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetBeautySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

import java.util.ArrayList;
import java.util.List;

public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;
    private Bundle mBundle;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetBeautyLandingCaller mGetBeautyLandingCaller;
    private GetBeautyLandingParser mGetBeautyLandingParser;
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetBeautyMixAndMatchPromotionParser mGetBeautyMixAndMatchPromotionParser;
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private GetBeautySkuPromotionParser mGetBeautySkuPromotionParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private boolean mHasSavedState;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingHeader mLandingHeader;
    private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        // Unregistering from the event bus stops events such as 915 or 922 from reaching this
        // fragment after its views are gone.
        HKTVmallEvent.getInstance().removeListener(this);
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    /**
     * Runs for any failed request. Only the two lazy-load callers get extra handling; every other
     * caller goes straight to missing-data handling.
     */
    @Override
    public void onFailure(final HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // When a lazy-load page fails, its flag is set so that stream counts as finished, the
        // in-flight marker is cleared, and the next lazy load is requested, so one failed stream
        // does not stop the other from loading.
        if (caller == mGetBeautyMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            // Position 0 is the header, which lazy loading never changes, so only positions 1
            // through count - 1 are refreshed; with 8 items that is 7 rows from index 1. The count
            // check keeps the range from going negative on an empty adapter.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);//no header for lazy load
        } else if (caller == mGetBeautySkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);//no header for lazy load
        }

        // The error message is shown only when no caller is still pending, so a burst of parallel
        // failures produces one message, not one per request.
        missingAllData(caller);
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int event_id) {
        if (event_id == 915) {
            refreshLiveShowCardSlider();
        } else if (event_id == 919) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if (event_id == 918) {
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (event_id == 301 || event_id == 302) {
            // Unmuting is gated on isKeepToHeroShowAPI as well as the view being present.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI){
                mLandingHeader.heroShowView.unmute();
            }
        } else if (event_id == 920) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                //If the fragment is on the topmost, and the correct zone, should resume the Landing
                if (FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()))
                    mLandingHeader.lscsView.resumePlayers();
            }
        } else if (event_id == 921) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (event_id == 922) {
            // The hero show restarts only when at least half of its view is on screen and this
            // landing is topmost.
            if (mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost() && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.stop();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.stop();
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        // mLandingHeader is not null-checked before this line, unlike the block above.
        if (mLandingHeader.lscsView != null)
            mLandingHeader.lscsView.stopLastPlayingVideo();
        stopHeroShowTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = storeState(outState, mBundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onSuccess(final HKTVCaller caller) {
        if (caller == mGetBeautyLandingCaller) {
            mGetBeautyLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetBeautyMixAndMatchPromotionCaller) {
            mGetBeautyMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetBeautySkuPromotionCaller) {
            mGetBeautySkuPromotionParser.parseLast(mBundle);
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
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("beautynhealth", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            this.mHasSavedState = false;
        }else{
            this.mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.stop();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.stop();
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onPauseAction();
            }

            // Fresco-style chains: the controller or the animatable may be null until an animated
            // image has loaded, so each link in the chain is checked before stop is called.
            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null)
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();

            // Stores the index the header slider should show on return: the one after the current
            // selection, wrapping to 0 after the last. With 5 items and item 4 selected, 4 + 1 ==
            // 5 == count, so 0 is stored; with item 2 selected, 3 is stored.
            if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_BEAUTY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_BEAUTY", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }

            // Same next-index rule as the header slider, kept under its own key so the two sliders
            // restore independently.
            if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_BEAUTY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_BEAUTY", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null)
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();

            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null)
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();

            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null)
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.pausePlayers();
            }
            if(isHeroShowViewNotNull()) {
                stopHeroShowTimer();
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        // The landing flag on the visitor layout is cleared only when the menu bar is the 2018
        // variant.
        if(ContainerUtils.S_CONTENT_CONTAINER!= null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!= null){
            ContentMenuBar bar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if(bar instanceof ContentMenuBar2018){
                ContentMenuBar2018 bar2018 = (ContentMenuBar2018) bar;
                if(bar2018 != null && bar2018.getVisitorLayout() != null) {
                    bar2018.getVisitorLayout().setIsInLanding(false);
                }

            }
        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }
}
