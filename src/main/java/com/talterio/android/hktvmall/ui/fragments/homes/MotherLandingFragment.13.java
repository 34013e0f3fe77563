package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetMotherSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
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

public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LiveShowViewModel mLiveShowViewModel;

    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    private GetMotherLandingCaller mGetMotherLandingCaller;
    private GetMotherLandingParser mGetMotherLandingParser;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;

    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherMixAndMatchPromotionParser mGetMotherMixAndMatchPromotionParser;
    /**
     * Set once the mix-and-match lazy load has finished, including when it failed.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;

    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;
    private GetMotherSkuPromotionParser mGetMotherSkuPromotionParser;
    /**
     * Set once the SKU promotion lazy load has finished, including when it failed.
     */
    private boolean mLazyLoadSkuEnded = false;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;

    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;

    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;

    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;

    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;

    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private boolean mHasSavedState;

    private LandingHeader mLandingHeader;

    /**
     * Shared target for every parser's parseLast and the source for saved state.
     */
    private Bundle mBundle;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private MotherLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LiveDataScrollHelper liveDataScrollHelper;
    /**
     * Callers still in flight. onFailure shows an error only when this list is empty, so one
     * message covers a batch of failures.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Set only from event 923, while the zone matches and the selected show was minimized by
     * scrolling.
     */
    private boolean wasMiniHeroShowClosedByUser = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);

        // Unregistering here means no events arrive after the view is gone. Events handled in
        // onHKTVMallEvent act on mLandingHeader views.
        HKTVmallEvent.getInstance().removeListener(this);

        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        if (caller == mGetMotherMixAndMatchPromotionCaller) {
            // Once this flag is set, the mix-and-match source counts as finished even though it
            // failed. requireLazyLoadData can then move on to the next source instead of waiting
            // on this one forever.
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);

            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Position 0 is left out of the refresh and only positions 1 to count - 1 are
                // redrawn. With 10 items, positions 1 to 9 are notified. The count check keeps the
                // range from starting past the end of an empty list.
                mLandingRecyclerAdapter.notifyItemRangeChanged(
                        1,
                        mLandingRecyclerAdapter.getItemCount() - 1
                );
            }
        } else if (caller == mGetMotherSkuPromotionCaller) {
            // Same as the mix-and-match branch: a failed SKU promotion load is treated as ended,
            // so lazy loading goes on with the rest.
            mLazyLoadSkuEnded = true;
            setCallingNext(false);

            requireLazyLoadData();

            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(
                        1,
                        mLandingRecyclerAdapter.getItemCount() - 1
                );
            }
        }

        // Runs for every failing caller, including the two lazy-load ones handled above.
        missingAllData(caller);

        // show the error only when no other caller is still pending
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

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
            // The timer is stopped before the view is marked closed, so a pending tick cannot act
            // on a closed player.
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == 301 ||
                eventId == 302) {
            // Unmute happens only when isKeepToHeroShowAPI is set, even if the hero show view
            // exists.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == 920) {
            // Players resume only while this landing is the top fragment and its zone is the
            // current one. This keeps a hidden landing from playing at the same time as the
            // visible one.
            if (mLandingHeader != null && mLandingHeader.lscsView != null && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == 921) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == 923) {
            // remember that the user closed the hero show while it was minimized by scrolling
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel != null &&
                        mLiveShowViewModel.getSelectedLiveShowData() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == 922) {
            // The hero show timer restarts only when at least half of the hero show view is on
            // screen, on top of the topmost-fragment and zone checks.
            if (mLandingHeader != null &&
                    FragmentUtils.isLandingFragmentOnTopMost() &&
                    StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId()) &&
                    ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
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

        // The auto galleries stop on pause and restart in onResume, so they never scroll while the
        // fragment is in the background.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            // The box slider position is saved right after the slider stops, so it records where
            // it actually came to rest.
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }

        if (mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.stopLastPlayingVideo();
        }

        stopHeroShowTimer();
    }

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
    public void onSaveInstanceState(Bundle outState) {
        // Whatever storeState returns from outState and mBundle is what gets saved. This lets
        // parsed landing data survive recreation and come back through onViewCreated.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity, so each field must keep the instance that was started.
        // A replaced instance that answers late matches nothing and its result is dropped. Every
        // parser writes into the same mBundle, which is what onSaveInstanceState later stores.
        if (caller == mGetMotherLandingCaller) {
            mGetMotherLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetMotherMixAndMatchPromotionCaller) {
            mGetMotherMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetMotherSkuPromotionCaller) {
            mGetMotherSkuPromotionParser.parseLast(mBundle);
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
        } else if (caller == mGetRecentlyViewedProductCodesCaller) {
            mGetRecentlyViewedProductCodesParser.parseLast(mBundle);
        } else if (caller == mPinkBoxPersonalizationProductsCaller) {
            mPinkBoxPersonalizationProductsParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();

        setContentMenu();

        // The flag is cleared here and in onWillHide, so it starts false on each show and hide.
        isShowVideoCardSlider = false;

        // The current zone is set every time this fragment becomes topmost. The zone checks in
        // onHKTVMallEvent compare against this value.
        ZoneUtils.setCurrentZone("mothernbaby", getCurrentZoneId());

        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mBundle is set before super.onViewCreated, so code reached from the super call sees a
        // bundle rather than null. A restored bundle is reused as is, and mHasSavedState records
        // which case applies.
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
    public void onWillHide() {
        super.onWillHide();

        isShowVideoCardSlider = false;

        // These events are broadcast before any local teardown in this method.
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
            if (mLandingHeader.mHeaderMallSlider != null) {
                // The slider position saved is the one after the current item, wrapping to 0 at
                // the end, so the slider shows the next item when it comes back. For example, with
                // 5 items and item 4 selected the saved position is 0; with item 2 selected it is
                // 3.
                if (mLandingHeader.mHeaderMallSlider.getCount() == (mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1)) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MOTHER", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_MOTHER",
                                                           mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if(mLandingHeader.mMallSliderB != null)
            {
                // Same wrap rule as the header slider, stored under its own key so the two sliders
                // never overwrite each other's position.
                if(mLandingHeader.mMallSliderB.getCount() == (mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1))
                {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MOTHER", 0);
                }
                else
                {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_MOTHER",
                                                           mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }

            if (mLandingHeader.lscsView != null) {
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

        // Only ContentMenuBar2018 has a visitor layout, so other bar types are left alone.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar bar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (bar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 bar2018 = (ContentMenuBar2018) bar;
                if (bar2018 != null && bar2018.getVisitorLayout() != null) {
                    bar2018.getVisitorLayout().setIsInLanding(false);
                }
            }

        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }

    }
}
