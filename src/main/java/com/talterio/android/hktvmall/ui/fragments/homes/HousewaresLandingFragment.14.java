package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHousewaresSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;

public class HousewaresLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    // Keys of the stored state bundle
    private static final String A = "A";
    private static final String B = "B";
    private static final String C = "C";
    private static final String D = "D";
    private static final String E = "E";
    private boolean mCalling = false;
    // Lazy load parameters
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private GetHousewaresMixAndMatchPromotionCaller mGetHousewaresMixAndMatchPromotionCaller;
    private GetHousewaresSkuPromotionCaller mGetHousewaresSkuPromotionCaller;
    private String mTopProductsSearchQuery = "";
    // Deep link to a video
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private HousewaresLandingFragment.LandingHeader mLandingHeader;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    private boolean actionInOnWillShow = false;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;
    private LiveDataScrollHelper liveDataScrollHelper;
    boolean toFlashSale = false;

    @Override
    public void onWillHide() {
        super.onWillHide();
        isShowVideoCardSlider = false;
        // These events are broadcast on every hide, whether or not the show events were sent.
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
            if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
                // Save the slide after the current one so the slider moves on when the page is
                // shown again. When the current slide is the last one (count == position + 1),
                // wrap to 0. For example, with 5 slides and position 4 we store 0, and with
                // position 2 we store 3.
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_HOUSEWARE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_HOUSEWARE", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }
            if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
                // Same wrap rule as the header slider, kept under its own key so the two sliders
                // don't overwrite each other's position.
                if (mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1) {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_HOUSEWARE", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_HOUSEWARE", mLandingHeader.mMallSliderB.getSelectedItemPosition() + 1);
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
            // The hero show timer is stopped before the player itself is stopped.
            stopHeroShowTimer();
            if ((isHeroShowViewNotNull())) {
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
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                // The visitor layout is told the user has left the landing page. onWillShow sets
                // it back to true.
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (mLandingHeader != null) {
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());
        // Events 903 and 905 are broadcast only when some receiver is registered for 903.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Housewares show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null) {
            // The stored position is only applied when it is below the current count. The slider
            // may have fewer items after a reload, and setSelection would then point past the end.
            if (AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE") < mLandingHeader.mHeaderMallSlider.getCount()) {
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_HOUSEWARE"));
            }
        }
        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null) {
            if (AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE") < mLandingHeader.mMallSliderB.getCount()) {
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_HOUSEWARE"));
            }
        }

        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();
        if (mMallSliderBAutoGalleryHelper != null)
            mMallSliderBAutoGalleryHelper.start();
        if (mLandingHeader != null) {
            if (mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }
            if (mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            if (mLandingHeader.lscsView != null) {
                // Layout mode 0 of the live show view means the floating live show is taking that
                // role, so the landing page's video cards stay paused. This call assumes
                // S_CONTENT_CONTAINER is not null.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        // The EPG list is only fetched while the video card slider is playing.
                        mLiveShowViewModel.fetchLiveShoEpgList("housewares");
                    }
                    mLandingHeader.lscsView.setZoneName("housewares", getCurrentZoneId());
                    // This flag is set only when the players are resumed here, and onWillHide
                    // resets it.
                    isShowVideoCardSlider = true;
                }
            }

            // The hero show timer starts only when the hero show view is on the window. If a live
            // show view is present, it must also not be in layout mode 0.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null
                    && (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView)
                            || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);

                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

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
     * This sends a view event for the best deals banner to GTM, and also to Kafka. The promotion
     * name falls back from mabs ref id, to alt text, to "mabs_false", and the URL falls back to
     * "NA". Nothing is sent when no banner is set.
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsRefId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
            //enhance ecommerce for kafka
            KafkaUtils.pingPromotion(
                    getContext(),
                    true,
                    "best_deals",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
        }
    }

    /**
     * This works like the best deals tag but sends no screen name and no Kafka event.
     */
    public void pingLandingMechanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            String mabsRefId = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "housewares_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsRefId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String mabsId = messageBanner.getMabsRefId();
            // A banner without an image gives empty alt text, so the name falls back to the mabs
            // id or to "mabs_false".
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    messageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner != null) {
            // The mabs ref id is used only when the banner has an image. Without an image, both
            // values are empty and the name becomes "mabs_false".
            String mabsId = o2oBanner.image != null ? o2oBanner.mabsRefId : "";
            String altText = o2oBanner.image != null ? o2oBanner.image.altText : "";
            GTMUtils.ecommPromoEventBuilder(
                    GTMUtils.PromoAction.VIEW,
                    "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(
                                    o2oBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(
                                    mabsId,
                                    altText,
                                    "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Loads the next page of promotions:
     *
     * 1. mix and match promotion
     * 2. sku promotion
     */
    @Override
    protected void requireLazyLoadData() {
        // Only one page request may be in flight at a time. A request made while one is still
        // running is dropped instead of queued.
        if (mCalling) {
            return;
        } else {
            // Assume one of the callers is currently running
            setCallingNext(true);
            // Mix and match pages are drained first. SKU pages are requested only after the mix
            // and match list has ended, so the two lists never load in parallel.
            if (!mLazyLoadMixAndMatchEnded) {
                // The mix and match caller hasn't ended yet
                if (mGetHousewaresMixAndMatchPromotionCaller != null) {
                    // The index starts at -1, so the pre-increment makes the first request ask for
                    // page 0, then 1, 2 and so on. The index advances even when the caller is
                    // null.
                    mGetHousewaresMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
                }
            } else if (!mLazyLoadSkuEnded) {
                // The SKU caller hasn't ended yet
                if (mGetHousewaresSkuPromotionCaller != null) {
                    // Same pre-increment as above: the first SKU request is page 0, and the count
                    // starts only after the mix and match list has ended.
                    mGetHousewaresSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
                }
            } else {
                // No more promotion to load
                terminalLazyLoad();
            }
        }
    }

    public void setToFlashSale(boolean isOnTopMostFragment) {
        // The flag is set even when not scrolling now. manuallyScrolled is reset so a scroll the
        // user made earlier doesn't cancel the jump.
        this.toFlashSale = true;
        manuallyScrolled = false;
        if (isOnTopMostFragment) {
            //Scroll to flashsale area, only when onTopmostFragment
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /*
    保存資料
     */
    @Override
    protected Bundle storeState(Bundle output, Bundle outPersistentState) {
        Bundle storedState = super.storeState(output, outPersistentState);

        // Store lazy-loading parameters
        storedState.putInt(A, this.mLazyLoadMixAndMatchCurrentIndex);
        storedState.putInt(B, this.mLazyLoadSkuCurrentIndex);
        storedState.putBoolean(C, this.mLazyLoadMixAndMatchEnded);
        storedState.putBoolean(D, this.mLazyLoadSkuEnded);
        storedState.putString(E, this.mTopProductsSearchQuery);

        return storedState;
    }
}
