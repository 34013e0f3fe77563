package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.livedata.SolnobexPersonalizationProductsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetRecentlyViewedProductCodesCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketHourSkuCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSupermarketSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingBannerCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding;
import com.talterio.android.hktvlib.bg.objects.pi.PiLandingBannerResp;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.livedata.SolnobexPersonalizationProductsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetRecentlyViewedProductCodesParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketHourSkuParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetSupermarketSkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingBannerParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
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
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;

import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.List;

public class SupermarketLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper, mSectionBMallSliderAutoGalleryHelper;

    private boolean mHasSavedState;
    private Bundle mBundle;

    private LiveDataScrollHelper liveDataScrollHelper;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private HeroShowView heroShowView;
    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveShowCardSliderView lscsView;
    private AdvancePromotionBox mAdvancePromotionBox;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private GetRecentlyViewedProductCodesCaller mGetRecentlyViewedProductCodesCaller;
    private GetRecentlyViewedProductCodesParser mGetRecentlyViewedProductCodesParser;
    private GetSupermarketHourSkuCaller mGetSupermarketHourSkuCaller;
    private GetSupermarketHourSkuParser mGetSupermarketHourSkuParser;
    private GetSupermarketLandingCaller mGetSupermarketLandingCaller;
    private GetSupermarketLandingParser mGetSupermarketLandingParser;
    private GetSupermarketMixAndMatchPromotionCaller mGetSupermarketMixAndMatchPromotionCaller;
    private GetSupermarketMixAndMatchPromotionParser mGetSupermarketMixAndMatchPromotionParser;
    private GetSupermarketSkuPromotionCaller mGetSupermarketSkuPromotionCaller;
    private GetSupermarketSkuPromotionParser mGetSupermarketSkuPromotionParser;
    private HListView mHeaderFamousBrandListView;
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    private StickyGallery mHeaderMallSlider;
    private SimpleDraweeView mHeaderO2OBanner;
    private SimpleDraweeView mHeaderPromotionEntryImage;
    private HListView mHeaderRecommendedBrandListView;
    private LiveShowViewModel mLiveShowViewModel;
    public SimpleDraweeView mMechanicDivider;
    private PiGetLandingBannerCaller mPiGetLandingBannerCaller;
    private PiGetLandingBannerParser mPiGetLandingBannerParser;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private PiLandingBannerResp mPiLandingBannerResp;
    private SolnobexPersonalizationProductsCaller mPinkBoxPersonalizationProductsCaller;
    private SolnobexPersonalizationProductsParser mPinkBoxPersonalizationProductsParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private StickyGallery mSectionBMallSlider;
    private SupermarketLanding mSupermarketLanding;
    private NewsBanner nbNews;
    private PersonalBannerAd pbaView;
    private boolean mFallbackLandingReady = false;
    private boolean mPiLandingReady = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();
    private boolean isShowVideoCardSlider = false;

    private boolean isKeepToHeroShowAPI = false;

    private boolean wasMiniHeroShowClosedByUser = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The list views are assumed non-null here; scroll listeners are cleared so they no longer
        // call back into this fragment once its view is gone.
        mHeaderFamousBrandListView.setOnScrollListener(null);
        mHeaderRecommendedBrandListView.setOnScrollListener(null);

        // The listener is removed on every view teardown, so events broadcast afterwards do not
        // reach a fragment without a view.
        HKTVmallEvent.getInstance().removeListener(this);

        if (lscsView != null) {
            lscsView.destroyVideoCardSliderHandler();
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        missingAllData(caller);
        // The banner and product callers return early, so a failure on either never hides the
        // progress bar or shows an error message; only the supermarket landing caller and the
        // callers not matched here reach the shared error handling below.
        if (caller.equals(mPiGetLandingBannerCaller)) {
            // Marking the banner side ready with a null response lets updateLandingSlot proceed
            // when the other landing source arrives, instead of waiting on a call that has already
            // failed.
            mPiLandingReady = true;
            mPiLandingBannerResp = null;
            updateLandingSlot();
            return;
        } else if (caller.equals(mPiGetLandingProductCaller)) {
            updateYMAL(null);
            return;
        } else if (caller.equals(mGetSupermarketLandingCaller)) {
            // Same rule for the fallback landing: it counts as ready but empty, so the slot can
            // still be filled from the other source.
            mFallbackLandingReady = true;
            mSupermarketLanding = null;
            updateLandingSlot();
        }

        setProgressBar(false);
        // The error message is shown only once no other callers are still pending, so one failing
        // request does not raise an error while other requests are still outstanding.
        if (mPendingCallers.isEmpty()) {
            showHybrisErrorMessage(e);
        }
    }

    @Override
    public void onHKTVMallEvent(int eventCode) {
        switch (eventCode) {
            case 915: {
                refreshLiveShowCardSlider();
                break;
            }

            case 918: {
                stopHeroShowTimer();
                if (isHeroShowViewNotNull()) {
                    heroShowView.setClosedView(true);
                    heroShowView.setPlayerStop();
                }
                break;
            }
            case 301:
            case 302: {
                // Unmuting is limited to the case where isKeepToHeroShowAPI is set.
                if (isHeroShowViewNotNull() && isKeepToHeroShowAPI) {
                    heroShowView.unmute();
                }
                break;
            }

            case 919: {
                if (lscsView != null) {
                    lscsView.stopLastPlayingVideo();
                    lscsView.pausePlayers();
                }
                break;
            }

            case 922: {
                // The hero show resumes only when the view exists, the landing fragment is on top,
                // this zone is the current zone and at least half of the view is on screen.
                if (heroShowView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())
                        && ScreenUtils.isViewOnScreen(heroShowView, 1F / 2F)) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(false);
                    }
                }
                break;
            }

            case 921: {
                if (lscsView != null) {
                    lscsView.releaseCache();
                }
                break;
            }

            case 920: {
                // Players resume only while the landing fragment is on top and this fragment's
                // zone is current, so a hidden zone stays silent.
                if (lscsView != null
                        && FragmentUtils.isLandingFragmentOnTopMost()
                        && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {

                    lscsView.resumePlayers();
                }
                break;
            }

            case 923: {
                // The flag is set only for the current zone and only when the selected live show
                // was minimized by scrolling.
                if (StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                    if (mLiveShowViewModel != null && mLiveShowViewModel.getSelectedLiveShowData() != null && mLiveShowViewModel.getSelectedLiveShowData().getValue() != null
                            && mLiveShowViewModel.getSelectedLiveShowData().getValue().isHeroViewMinimizedByOnScroll()) {
                        wasMiniHeroShowClosedByUser = true;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPause() {
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.stop();
        }

        // The promotion box slider's position is saved on pause; onWillHide only stops it.
        if (mAdvancePromotionBox != null) {
            stopAdvancePromotionBoxSliderAutoGallery();
            rememberAdvancePromotionBoxSliderPosition();
        }

        //stop the playing video
        if (lscsView != null) {
            lscsView.stopLastPlayingVideo();
        }
        // The hero show timer is stopped before super.onPause runs.
        stopHeroShowTimer();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Only the scroll listener is created here; super.onPostCreate is not called.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The parsed responses kept in mBundle are merged into the outgoing state so they can be
        // reused after the view is recreated.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // The first seven callers are matched with equals and the rest by reference; every branch
        // parses into mBundle, which onSaveInstanceState later stores. A success from an unknown
        // caller is ignored.
        if (caller.equals(mGetSupermarketLandingCaller)) {
            mGetSupermarketLandingParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketHourSkuCaller)) {
            mGetSupermarketHourSkuParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketMixAndMatchPromotionCaller)) {
            mGetSupermarketMixAndMatchPromotionParser.parseLast(mBundle);
        } else if (caller.equals(mGetSupermarketSkuPromotionCaller)) {
            mGetSupermarketSkuPromotionParser.parseLast(mBundle);
        } else if (caller.equals(mSearchProductCaller)) {
            mSearchProductParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingBannerCaller)) {
            mPiGetLandingBannerParser.parseLast(mBundle);
        } else if (caller.equals(mPiGetLandingProductCaller)) {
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
        setContentMenu();
        // The card slider flag is reset both here and in onWillHide, so each time the fragment
        // comes back on top it starts from false.
        isShowVideoCardSlider = false;
        // Registers "supermarket" with this fragment's zone id as the current zone; the event
        // handlers above compare mZoneId against it.
        ZoneUtils.setCurrentZone("supermarket", getCurrentZoneId());
        openLiveHubForDeeplink();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mHasSavedState records whether this view is being rebuilt from a saved Bundle; mBundle
        // must be set before super.onViewCreated, which may use it.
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
        if (pbaView != null) {
            pbaView.stopSliderAutoGallery();
            pbaView.rememberSliderPosition();
        }

        if (mHeaderMallSlider != null) {
            // The remembered slot is the item after the current one, wrapping to 0 when the last
            // item is showing; with 5 items and item 4 selected, 0 is stored, with item 2
            // selected, 3 is stored.
            if (mHeaderMallSlider.getCount() == mHeaderMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_SUPERMARKET", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_SUPERMARKET", mHeaderMallSlider.getSelectedItemPosition() + 1);
            }
        }

        if (mSectionBMallSlider != null) {
            // Same wrap rule as the header slider, stored under its own key so the two sliders
            // resume independently.
            if (mSectionBMallSlider.getCount() == mSectionBMallSlider.getSelectedItemPosition() + 1) {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_B_SUPERMARKET", 0);
            } else {
                AutoGalleryPositionHelper.rememberPosition("_AGPH_B_SUPERMARKET",
                        mSectionBMallSlider.getSelectedItemPosition() + 1);
            }
        }

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mSectionBMallSliderAutoGalleryHelper != null) {
            mSectionBMallSliderAutoGalleryHelper.stop();
        }
        if (nbNews != null) {
            nbNews.onPauseAction();
        }
        // Each animated image is stopped only when its view, controller and animatable are all
        // present, because any of them can be null before loading finishes.
        if (mHeaderO2OBanner != null && mHeaderO2OBanner.getController() != null && mHeaderO2OBanner.getController().getAnimatable() != null) {
            mHeaderO2OBanner.getController().getAnimatable().stop();
        }
        if (mHeaderPromotionEntryImage != null && mHeaderPromotionEntryImage.getController() != null &&
                mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
            mHeaderPromotionEntryImage.getController().getAnimatable().stop();
        }
        if (mMechanicDivider != null && mMechanicDivider.getController() != null &&
                mMechanicDivider.getController().getAnimatable() != null) {
            mMechanicDivider.getController().getAnimatable().stop();
        }
        if (mHeaderLandingCampaignBanner != null && mHeaderLandingCampaignBanner.getmBannerImage() != null &&
                mHeaderLandingCampaignBanner.getmBannerImage().getController() != null &&
                mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mHeaderLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        // The visitor layout's landing flag is cleared only when the menu bar is a
        // ContentMenuBar2018.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (mAdvancePromotionBox != null) {
            stopAdvancePromotionBoxSliderAutoGallery();
        }

        // Events 904 and 906 are broadcast on every hide, whatever state the views are in.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        if (lscsView != null) {
            lscsView.pausePlayers();
        }
        stopHeroShowTimer();
        // The hero player is stopped and its auto scroll halted after the timer, so nothing
        // restarts playback while the fragment is hidden.
        if (isHeroShowViewNotNull()) {
            heroShowView.setPlayerStop();
            heroShowView.stopAutoScroll();
        }
    }

}
