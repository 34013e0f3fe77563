package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.Observer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetElectricalSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page fragment that runs many callers and listens for app-wide events. Each caller has
 * its own parser, and every parser writes its result into the shared mBundle.
 */
public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private Observer flashSaleRevampDataObserver;
    private Observer flashSaleRevampErrorObserver;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;
    private Bundle mBundle;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetElectricalLandingCaller mGetElectricalLandingCaller;
    private GetElectricalLandingParser mGetElectricalLandingParser;
    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalMixAndMatchPromotionParser mGetElectricalMixAndMatchPromotionParser;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;
    private GetElectricalSkuPromotionParser mGetElectricalSkuPromotionParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private boolean mHasSavedState;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private LandingHeader mLandingHeader;
    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;
    private LiveShowViewModel mLiveShowViewModel;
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
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);

        // The event listener is removed together with the view, so events after destruction no
        // longer reach view fields.
        HKTVmallEvent.getInstance().removeListener(this);
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
        // Each observer is removed only if the view model, its LiveData and the observer all
        // exist. Nothing is done when the view was destroyed before they were set up.
        if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getFlashSaleData() != null && flashSaleRevampDataObserver != null) {
            mFlashSaleRevampViewModel.getFlashSaleData().removeObserver(flashSaleRevampDataObserver);
        }
        if (mFlashSaleRevampViewModel != null && mFlashSaleRevampViewModel.getError() != null && flashSaleRevampErrorObserver != null) {
            mFlashSaleRevampViewModel.getError().removeObserver(flashSaleRevampErrorObserver);
        }
    }

    @Override
    public void onFailure(HKTVCaller hktvCaller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        if (hktvCaller == mGetElectricalMixAndMatchPromotionCaller) {
            // Marking this lazy-load source as ended stops further requests for it. Paging then
            // moves on to the remaining source.
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // The refresh starts at position 1 and skips position 0. For example, with 6
                // items, positions 1 to 5 are refreshed.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (hktvCaller == mGetElectricalSkuPromotionCaller) {
            // The SKU promotion source ends the same way as mix-and-match, so one failing source
            // does not block the other.
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
         // Any failed caller is passed on here, including the lazy-load ones handled above.
         missingAllData(hktvCaller);
         // The error message appears only when no callers are still pending, so a burst of
         // failures produces one message rather than one per caller.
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
            stopHeroShowTimer();
            // The timer is stopped first so it cannot restart playback after the view is closed
            // and stopped.
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == 301 || eventId == 302) {
            // Unmuting happens only while isKeepToHeroShowAPI is set.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == 920) {
            // Players resume only when a landing fragment is topmost and this fragment's zone is
            // the current zone. This stops a hidden landing page from playing.
            if (mLandingHeader != null && mLandingHeader.lscsView != null
                    && FragmentUtils.isLandingFragmentOnTopMost() && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == 921) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == 923) {
            // The user's minimize is recorded only for the current zone and only when selected
            // live show data exists.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                    && mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null
                    && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null) {
                LiveShowViewModel.SelectedLiveShowData data = (LiveShowViewModel.SelectedLiveShowData) mLiveShowViewModel.getSelectedLiveShowData().getValue();
                // This flag is set only when the hero view was minimized by scrolling.
                if (data.isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == 922) {
            if (mLandingHeader != null) {
                // The hero show restarts only when at least half of its view is on screen, as the
                // 0.5f threshold requires, and the fragment is topmost in the current zone.
                if (FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
            }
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
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            // The slider is stopped before its position is remembered, so the remembered position
            // is the one that was actually on screen.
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

        // Restarting the galleries matches the stop calls in onPause, so each helper runs only
        // while the fragment is resumed.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mBundle, which holds the parsed results, is merged into the outgoing state. A recreated
        // view can then restore it in onViewCreated without fetching again.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller hktvCaller) {
        // The caller is matched by identity, not by type. Two SearchProductCaller fields exist,
        // and each has its own parser, so matching on the class would send results to the wrong
        // parser.
        if (hktvCaller == mGetElectricalLandingCaller) {
            mGetElectricalLandingParser.parseLast(mBundle);
        } else if (hktvCaller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (hktvCaller == mGetElectricalMixAndMatchPromotionCaller) {
            mGetElectricalMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (hktvCaller == mGetElectricalSkuPromotionCaller) {
            mGetElectricalSkuPromotionParser.parseLast(mBundle);
        } else if (hktvCaller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        } else if (hktvCaller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        } else if (hktvCaller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        } else if (hktvCaller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        } else if (hktvCaller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        } else if (hktvCaller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        // The video card slider flag is cleared whenever the page is shown or hidden.
        isShowVideoCardSlider = false;
        // While this fragment is topmost, the current zone is set to "homenfamily" together with
        // this fragment's zone id. The zone checks in onHKTVMallEvent compare against that id.
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A fresh launch starts with an empty bundle. After recreation, the saved bundle becomes
        // mBundle, so the parsed data stored in it is reused and mHasSavedState records that this
        // happened.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        // Both fields are set before the super call, so they already hold this run's values while
        // the base class creates the view.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        // Events 904 and 906 go to all listeners each time this page is hidden.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        // Hiding stops every auto-scrolling gallery, animated image and video player. Hidden
        // content does not keep animating or playing.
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
                // This stores the position the slider should show next time, wrapping to the start
                // after the last item. For example, with 5 items and position 4 selected, 0 is
                // stored; with position 2 selected, 3 is stored.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1 ) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_ELECTRICAL", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_ELECTRICAL", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB!= null) {
                // This uses the same wrap-around rule as the header slider but under its own key,
                // so the two sliders keep separate positions.
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1 ) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_ELECTRICAL", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_ELECTRICAL", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            // Each animated image is stopped only when it has both a controller and a running
            // animatable.
            if (mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mMechanicDivider != null) {
                if (mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                    mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
                }
            }

            if (mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }

            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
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
        // The landing flag is cleared only when the content menu bar is a ContentMenuBar2018 that
        // has a visitor layout.
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018) {
                com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018 bar = (com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018) contentMenuBar;
                if (bar != null) {
                    if (bar.getVisitorLayout() != null) {
                        bar.getVisitorLayout().setIsInLanding(false);
                    }
                }
            }
        }


        // This runs again at the end of onWillHide so the promotion box slider is also stopped on
        // this path, which does not go through onPause.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }
}
