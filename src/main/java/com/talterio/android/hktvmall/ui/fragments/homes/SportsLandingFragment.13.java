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
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSportsSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.SportsLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

import java.util.ArrayList;
import java.util.List;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetSportsLandingCaller mGetSportsLandingCaller;
    private GetSportsLandingParser mGetSportsLandingParser;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
    private GetSportsSkuPromotionParser mGetSportsSkuPromotionParser;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;
    private GetSportsMixAndMatchPromotionParser mGetSportsMixAndMatchPromotionParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;

    private Bundle mBundle;
    private boolean mHasSavedState;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private SportsLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingHeader mLandingHeader;

    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private LiveShowViewModel mLiveShowViewModel;

    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private LiveDataScrollHelper liveDataScrollHelper;

    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;

    private boolean wasMiniHeroShowClosedByUser = false;

    private boolean isShowVideoCardSlider = false;

    private boolean isKeepToHeroShowAPI =  false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the scroll listeners so the header views keep no callback into this fragment
        // after its view is gone.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
        // Pairs with the listener registration, so events are not delivered to a fragment whose
        // view has been destroyed.
        HKTVmallEvent.getInstance().removeListener(this);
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
        // Stops the promotion box slider and saves its position together, so it can resume where
        // it left off.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
        if (mLandingHeader != null && mLandingHeader.lscsView != null) {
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
    public void onTopmost() {
        super.onTopmost();

        setContentMenu();
        // Reset on every return to the top so the video card slider state does not carry over from
        // an earlier visit.
        isShowVideoCardSlider = false;
        // Marks this zone as current; several event handlers below act only while mZoneId matches
        // the current zone id.
        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null savedInstanceState means a fresh start: parsers then write into a new empty
        // bundle and mHasSavedState stays false. Otherwise the restored bundle is reused so parsed
        // results survive recreation.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        // The bundle and flag are set before the super call, so anything the base class runs from
        // onViewCreated already sees them.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Merges the parsed data held in mBundle into outState before handing it up, so
        // onViewCreated can restore it.
        Bundle b = storeState(outState, mBundle);
        super.onSaveInstanceState(b);
    }

    /**
     * Callers are matched by identity, so each request needs its own caller instance; the two
     * search callers are separate fields for that reason. A caller not listed here is ignored.
     * Every parser writes into the same mBundle.
     */
    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetSportsLandingCaller) {
            mGetSportsLandingParser.parseLast(mBundle);

        } else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);

        } else if (caller == mGetSportsMixAndMatchPromotionCaller) {
            mGetSportsMixAndMatchPromotionParser.parseLast(mBundle);

        } else if (caller == mGetSportsSkuPromotionCaller) {
            mGetSportsSkuPromotionParser.parseLast(mBundle);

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

    /**
     * Every failure hides the progress bar. The two lazy-load promotion requests are then marked
     * as ended so scrolling stops asking for more of that type.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        if (caller == mGetSportsMixAndMatchPromotionCaller) {
            mLazyLoadMixAndMatchEnded = true;
            // Clears the in-flight flag before requireLazyLoadData so the next lazy-load step can
            // start instead of being blocked by the failed one.
            setCallingNext(false);

            requireLazyLoadData();
            // Refreshes every row except position 0 so the rows below the first reflect the end of
            // lazy loading; the count check avoids an empty or negative range.
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        } else if (caller == mGetSportsSkuPromotionCaller) {
            mLazyLoadSkuEnded = true;
            setCallingNext(false);

            requireLazyLoadData();
            if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0)
                mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
        missingAllData(caller);

        // The error message appears only when no other requests are pending, so several failing
        // calls do not each show one.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onWillHide() {
        super.onWillHide();

        isShowVideoCardSlider = false;

        // Broadcasts events 904 and 906 to other listeners when this landing page is about to be
        // hidden.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Stores the index of the next slide, wrapping to 0 when the current one is the
                // last. Example: with 5 slides and slide 4 (last) selected, 4 + 1 == 5 equals the
                // count, so 0 is saved; with slide 2 selected, 3 is saved.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1)
                    AutoGalleryPositionHelper.rememberPosition("AGPH_SPORT", 0);
                else
                    AutoGalleryPositionHelper.rememberPosition("AGPH_SPORT", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
            }
            // Same wrap-around rule as the header slider, kept under its own key so the two
            // sliders resume independently.
            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1)
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_SPORT", 0);
                else
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_SPORT", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
            }
            // Inside the outer null check this test always passes; the block pauses header media
            // (sliders, news, animated images, videos, hero show) while hidden.
            if (mLandingHeader != null) {
                if (mLandingHeader.pbaView != null) {
                    mLandingHeader.pbaView.stopSliderAutoGallery();
                    mLandingHeader.pbaView.rememberSliderPosition();
                }
                if (mLandingHeader.nbNews != null) {
                    mLandingHeader.nbNews.onPauseAction();
                }
                if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                    (mLandingHeader.mHeaderO2OBanner.getController().getAnimatable()).stop();
                }

                if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                    (mLandingHeader.mMechanicDivider.getController().getAnimatable()).stop();
                }
                if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                    (mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()).stop();
                }
                if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null &&
                        mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                    (mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable()).stop();
                }
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.stopLastPlayingVideo();
                }
                stopHeroShowTimer();
                if(isHeroShowViewNotNull()){
                    mLandingHeader.heroShowView.setPlayerStop();
                    mLandingHeader.heroShowView.stopAutoScroll();
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        // The visitor layout flag is cleared only when the menu bar is a ContentMenuBar2018, the
        // one type that has it.
        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() instanceof ContentMenuBar2018) {
            ContentMenuBar2018 contentMenuBar = (ContentMenuBar2018) ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar != null && contentMenuBar.getVisitorLayout() != null) {
                contentMenuBar.getVisitorLayout().setIsInLanding(false);
            }
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onHKTVMallEvent(int eventId) {
        // 915 refreshes the live show card slider; 919 stops and pauses its players; 918 closes
        // the hero show and stops its player.
        if (eventId == 915) {
            refreshLiveShowCardSlider();
        } else if(eventId == 919) {
            if(mLandingHeader != null && mLandingHeader.lscsView != null) {
                mLandingHeader.lscsView.stopLastPlayingVideo();
                mLandingHeader.lscsView.pausePlayers();
            }
        } else if(eventId == 918) {
            stopHeroShowTimer();
            if(isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setClosedView(true);
                mLandingHeader.heroShowView.setPlayerStop();
            }
        } else if(eventId == 301 || eventId == 302) {
            if(isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                mLandingHeader.heroShowView.unmute();
            }
        } else if(eventId == 920 && FragmentUtils.isLandingFragmentOnTopMost()
                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if(mLandingHeader != null) {
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.resumePlayers();
                }
            }
        } else if(eventId == 921) {
            if(mLandingHeader != null) {
                if(mLandingHeader.lscsView != null) {
                    mLandingHeader.lscsView.releaseCache();
                }
            }
        } else if(eventId == 923 && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if(mLiveShowViewModel != null) {
                if(mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                        && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                    wasMiniHeroShowClosedByUser = true;
                }
            }
        } else if (eventId == 922 && mLandingHeader != null && FragmentUtils.isLandingFragmentOnTopMost()
                && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
            if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)){
                startHeroShowTimer(false);
                if(isHeroShowViewNotNull()) {
                    resumeHeroShow(false);
                }
            }
        }
    }
}
