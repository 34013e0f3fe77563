package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetPetCareSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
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
 * Pet-care zone landing screen. One shared mBundle is passed to every parser. All callers report
 * to this fragment, and onSuccess/onFailure tell them apart by reference identity.
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private GetPetCareLandingCaller mGetPetCareLandingCaller;
    private GetPetCareLandingParser mGetPetCareLandingParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;
    private GetPetCareMixAndMatchPromotionParser mGetPetCareMixAndMatchPromotionParser;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;
    private GetPetCareSkuPromotionParser mGetPetCareSkuPromotionParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;

    private Bundle mBundle;
    private boolean mHasSavedState;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean wasMiniHeroShowClosedByUser = false;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean isShowVideoCardSlider = false;
    private boolean isKeepToHeroShowAPI = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mLandingHeader is dereferenced here without a null check, while the check below does
        // test it. The listeners are cleared after super.onDestroyView.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        HKTVmallEvent.getInstance().removeListener(this);
        // The video card slider handler is torn down only when the header and slider view exist.
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
            mLandingHeader.lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);
        // A failed lazy-load page is marked as ended so requireLazyLoadData moves on instead of
        // retrying the same source forever. The whole list except row 0 is then refreshed so rows
        // that depended on the ended source can re-render.
        if (caller == mGetPetCareMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                // Row 0 is left out of the refresh. With 8 items, positions 1 through 7 are
                // refreshed, a count of 7.
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        } else if (caller == mGetPetCareSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
            }
        }
        // This runs for every failing caller, not only the lazy-load ones, so a section whose data
        // never arrived is still handled.
        missingAllData(caller);
        // The error message is shown only when no other caller is still pending, so the user sees
        // at most one message after the last request settles.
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
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if (eventId == 301
                || eventId == 302) {
            // Unmute applies only while the hero show API mode flag is set.
            if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if (eventId == 920) {
            // Players resume only when this landing is the top-most fragment and its zone is still
            // the current one. Without that check, a hidden landing could start playback.
            if (mLandingHeader != null && mLandingHeader.lscsView != null
                    && FragmentUtils.isLandingFragmentOnTopMost()
                    && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                mLandingHeader.lscsView.resumePlayers();
            }
        } else if (eventId == 921) {
            if (mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.releaseCache();
            }
        } else if (eventId == 923) {
            // The hero view flag is recorded only for the zone that is showing, and only when the
            // selected live show's hero view was minimized by scrolling.
            if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue() !=null &&
                        mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    // The hero view flag is remembered for the life of this fragment. Nothing
                    // shown here resets it.
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == 922) {
            // The hero timer restarts only if this landing is on top, in the current zone, and at
            // least half of the hero view is on screen.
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
    public void onPause() {
        super.onPause();
        // Auto-scrolling galleries are stopped whenever the screen pauses and restarted in
        // onResume. The slider position is saved at pause time.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        // mLandingHeader is null-checked on the line above but dereferenced here without a check.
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
        // The shared bundle of parsed results is merged into outState before the superclass saves
        // it. This lets onViewCreated restore from it and set mHasSavedState.
        outState = storeState(outState, mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetPetCareLandingCaller) {
            // The result is parsed into the shared bundle. Parsers report back through their own
            // callbacks, not through a return value.
            mGetPetCareLandingParser.parseLast(mBundle);
        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller == mGetPetCareMixAndMatchPromotionCaller) {
            mGetPetCareMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller == mGetPetCareSkuPromotionCaller) {
            mGetPetCareSkuPromotionParser.parseLast(mBundle);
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
        // The video card slider flag is cleared on both becoming top-most and on hiding, so every
        // visit starts with it false.
        isShowVideoCardSlider = false;
        // This zone is registered as current before deep links are handled, so zone-equality
        // checks in the event handler pass for this landing.
        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());

        // deeplink checking
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle mBundle) {
        // A null saved state means a fresh start with an empty bundle. Otherwise the restored
        // bundle is reused as the shared parse target. Both fields are set before
        // super.onViewCreated so later setup can read them.
        if (mBundle == null) {
            this.mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            this.mBundle = mBundle;
            mHasSavedState = true;
        }
        // The local parameter shadows the field mBundle. The value passed here is the original
        // argument, which can be null, not this.mBundle.
        super.onViewCreated(view, mBundle);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        // The other components are notified through broadcast events before this fragment's own
        // sliders and media are stopped.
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
                // The remembered index is the next slide after the one showing, wrapping to 0 on
                // the last one. With 5 slides and slide 4 selected, 4 + 1 == 5 == count, so 0 is
                // stored. With slide 2 selected, 3 is stored.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_PETS", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_PETS", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mMallSliderB != null) {
                // Same wrap rule as the header slider, but stored under its own key so the two
                // sliders resume independently.
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_PETS", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_PETS", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }
            // Each animated image is stopped only when the whole chain down to its Animatable is
            // present, since any of those links can be absent.
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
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
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 bar = (ContentMenuBar2018) contentMenuBar;
                // The cast result cannot be null after instanceof. The check that matters is the
                // visitor layout.
                if (bar != null && bar.getVisitorLayout() != null) {
                    bar.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        // The advance promotion box slider is stopped a second time after the content menu bar
        // update. The first stop ran inside the earlier header block.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }

    }

}
