package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.hss.LiveDataCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetCountdownTimerCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetEditorPickedProductReviewsCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetLandingStoreContentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.pi.PiGetLandingProductCaller;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.hss.LiveDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCommonProductReviewsParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetCountdownTimerParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneyMixAndMatchPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetDisneySkuPromotionParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetLandingStoreContentParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.pi.PiGetLandingProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.DisneyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing screen for the "disney" zone. It fires one caller per section, routes each result to its
 * matching parser in onSuccess, and pauses or resumes sliders and animations as the page is hidden
 * or shown.
 */
@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    private DisneyLandingRecyclerAdapter mLandingRecyclerAdapter;

    private LandingHeader mLandingHeader;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private Bundle mBundle;
    private ImageComponent mBestDealsBannerObj;
    private boolean actionInOnWillShow = false;

    private LiveDataCaller liveDataCaller;
    private LiveDataParser liveDataParser;
    private LiveDataScrollHelper liveDataScrollHelper;
    private GetEditorPickCaller mEditorPickCaller;
    private GetEditorPickParser mEditorPickParser;
    private GetCommonProductReviewsParser mGetCommonProductReviewsParser;
    private GetCountdownTimerCaller mGetCountdownTimerCaller;
    private GetCountdownTimerParser mGetCountdownTimerParser;
    private GetDisneyLandingCaller mGetDisneyLandingCaller;
    private GetDisneyLandingParser mGetDisneyLandingParser;
    private GetDisneyMixAndMatchPromotionCaller mGetDisneyMixAndMatchPromotionCaller;
    private GetDisneyMixAndMatchPromotionParser mGetDisneyMixAndMatchPromotionParser;
    private GetDisneySkuPromotionCaller mGetDisneySkuPromotionCaller;
    private GetDisneySkuPromotionParser mGetDisneySkuPromotionParser;
    private GetEditorPickedProductReviewsCaller mGetEditorPickedProductReviewsCaller;
    private GetLandingStoreContentCaller mGetLandingStoreContentCaller;
    private GetLandingStoreContentParser mGetLandingStoreContentParser;
    private boolean mHasSavedState;
    private PiGetLandingProductCaller mPiGetLandingProductCaller;
    private PiGetLandingProductParser mPiGetLandingProductParser;
    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    private SearchProductCaller mSearchProductThankfulTop10Caller;
    private SearchProductParser mSearchProductThankfulTop10Parser;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the brand views' scroll listeners once the view is gone, so they no longer call
        // back into this fragment. mLandingHeader must be set by this point.
        mLandingHeader.mBrandView.setOnScrollListener(null);
        mLandingHeader.mRecommendBrandView.setOnScrollListener(null);
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        setProgressBar(false);

        // The two promotion callers are lazy-load pages. On failure their section is marked ended,
        // so a failing endpoint cannot be retried forever. The calling-next flag is then cleared
        // before requireLazyLoadData(), so the next lazy section can still start.
        if( caller == mGetDisneyMixAndMatchPromotionCaller ){
            mLazyLoadMixAndMatchEnded = true;
            setCallingNext(false);
            // Runs after the ended flag is set, so this request moves past the failed section
            // instead of asking for it again.
            requireLazyLoadData();
            if ( mLandingRecyclerAdapter != null ){
                mLandingRecyclerAdapter.notifyDataSetChanged();
            }
        }
        else if( caller == mGetDisneySkuPromotionCaller ){
            mLazyLoadSkuEnded = true;
            setCallingNext(false);
            requireLazyLoadData();
            if ( mLandingRecyclerAdapter != null ){
                mLandingRecyclerAdapter.notifyDataSetChanged();
            }
        }


        // Every failure goes through here, lazy-load ones included, so the section for this caller
        // can be dropped.
        missingAllData(caller);

        // The error message only appears once no caller is still pending. While others are in
        // flight, a single failed section stays silent.
        if ( mPendingCallers.isEmpty() ){
            showHybrisErrorMessage(e);
        }
    }

    // life cycle

    @Override
    public void onPause() {
        // Stops both auto galleries while paused. The helpers are null until built, so each is
        // checked.
        super.onPause();
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            // The advance promotion box is stopped and its position stored here. onResume does not
            // restart it; only the matching start paths below do.
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
            mLandingHeader.rememberAdvancePromotionBoxSliderPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the two mall slider galleries stopped in onPause.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mBundle is the bundle every parser writes into in onSuccess, so storing it here carries
        // parsed results into the recreated fragment.
        super.onSaveInstanceState(storeState(outState, mBundle));
    }


    // caller

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Callers are matched by identity, one branch per field. A caller not listed here finishes
        // without any parsing.
        if (caller == mGetDisneyLandingCaller) {
            mGetDisneyLandingParser.parseLast(mBundle);
        }
        else if (caller == mGetEditorPickedProductReviewsCaller) {
            mGetCommonProductReviewsParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductCaller) {
            mSearchProductParser.parseLast(mBundle);
        }
        else if (caller == mGetDisneyMixAndMatchPromotionCaller) {
            // *** lazy load ***
            mGetDisneyMixAndMatchPromotionParser.parseLast(mBundle);
        }
        else if (caller == mGetDisneySkuPromotionCaller) {
            // *** lazy load ***
            mGetDisneySkuPromotionParser.parseLast(mBundle);
        }
        else if (caller == mPiGetLandingProductCaller) {
            mPiGetLandingProductParser.parseLast(mBundle);
        }
        else if (caller == mGetLandingStoreContentCaller) {
            mGetLandingStoreContentParser.parseLast(mBundle);
        }
        else if (caller == mGetCountdownTimerCaller) {
            mGetCountdownTimerParser.parseLast(mBundle);
        }
        else if (caller == liveDataCaller) {
            liveDataParser.parseLast(mBundle);
        }
        else if (caller == mSearchProductThankfulTop10Caller) {
            mSearchProductThankfulTop10Parser.parseLast(mBundle);
        }
        else if (caller == mEditorPickCaller) {
            mEditorPickParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
        // Marks the current zone each time this page becomes topmost.
        ZoneUtils.setCurrentZone("disney");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A null saved state means a fresh start with an empty bundle. Otherwise the restored
        // bundle is reused, and mHasSavedState records that case.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        }
        else{
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        // Both fields are set before super runs, so any work started from the parent already sees
        // a non-null mBundle and the correct saved-state flag.
        super.onViewCreated(view, savedInstanceState);
    }

    // event handling & life cycle

    @Override
    public void onWillHide() {
        super.onWillHide();

        // Events broadcast on hide. They pair with the ones in onWillShow.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            // The pba slider is stopped and its position remembered here. onWillShow restores it
            // with updateSliderPosition() before starting again.
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }

            // remember the next slide, wrapping back to the first one after the last
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Remembers the slide after the current one, wrapping to 0 after the last. For
                // example, with 5 slides, selected index 4 is saved as 0 and index 2 as 3. When
                // shown again, the slider starts on a new slide.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DISNEY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DISNEY", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }

            // Same wrap-around rule as the header slider, under its own key.
            if (mLandingHeader.mMallSliderB != null) {
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_DISNEY", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_DISNEY", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
                }
            }

            // Animated banners are stopped while hidden. Each link in the chain may be null before
            // the image has loaded.
            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }
        }

        // Paused here and resumed in onWillShow.
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }

        // The visitor layout only exists on ContentMenuBar2018. It is told the landing page is no
        // longer shown, and onWillShow sets it back to true.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        // Stopped again at the end of hide, as onPause also does, so it stays stopped however the
        // page was left.
        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();

        // The events are only broadcast when a receiver for 903 is registered. The result is kept
        // in actionInOnWillShow.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Disney show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The saved index is only applied while it is below the current count. The slider may have
        // fewer items than when the index was saved.
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null
                && AutoGalleryPositionHelper.findPosition("AGPH_DISNEY") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DISNEY"));
        }

        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null
                && AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_DISNEY"));
        }

        // Started after the saved positions are applied, so autoplay begins from the restored
        // slide.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.start();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }

            // Restarts the animations stopped in onWillHide, with the same null checks.
            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController() != null
                    && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }

            if (mLandingHeader.mLandingCampaignBanner != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                    && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }

            // Reshuffles the premium store sliders each time the page is shown.
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
        }


        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        // Reapplies the header color for this page whenever it is shown.
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * Sends a promotion view event for the best deals banner, and does nothing until the banner is
     * set. The URL falls back to "NA". The name uses the mabs ref id, then the alt text, then
     * "mabs_false".
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "app_best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Sends a view event for a message banner and ignores null. Uses the same fallback order as
     * the best deals tag.
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner == null) {
            return;
        }

        String messageBannerName = messageBanner.getMabsRefId();
        // An image-less banner gives an empty alt text, so the name falls through to the ref id or
        // "mabs_false".
        String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(messageBannerName, altText, "mabs_false"))
                .ping(getActivity());
    }



}
