package com.talterio.android.hktvmall.ui.fragments.homes;

import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetToysSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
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
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    private GetToysSkuPromotionCaller mGetToysSkuPromotionCaller;
    private GetToysMixAndMatchPromotionCaller mGetToysMixAndMatchPromotionCaller;

    private ImageComponent mMechanicDividerObj;
    private ImageComponent mBestDealsBannerObj;

    private boolean mCalling                    = false;
    /**
     * -1 means no page of this feed has been requested yet. requireLazyLoadData increments before
     * each fetch.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex        = -1;
    private boolean mLazyLoadMixAndMatchEnded   = false;
    private boolean mLazyLoadSkuEnded           = false;

    private LandingHeader mLandingHeader;
    private LiveDataScrollHelper liveDataScrollHelper;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LiveShowViewModel mLiveShowViewModel;
    private boolean isShowVideoCardSlider = false;

    @Override
    public void onWillHide() {
        super.onWillHide();
        // Cleared on every hide. It becomes true again only in onWillShow, when the card slider
        // players are resumed.
        isShowVideoCardSlider = false;
        // Paired with the events onWillShow broadcasts, so listeners can undo what they did for
        // the shown state.
        HKTVmallEvent.getInstance().broadcastEvent(904);
        HKTVmallEvent.getInstance().broadcastEvent(906);
        // The auto-advancing helpers and animations are stopped while hidden. onWillShow restarts
        // each one in the same order.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }
        if (mMallSliderBAutoGalleryHelper != null) {
            mMallSliderBAutoGalleryHelper.stop();
        }
        if (mLandingHeader != null) {
            // The promotion box slider's position is remembered here so that updateSliderPosition
            // in onWillShow can restore it.
            if(mLandingHeader.pbaView != null){
                mLandingHeader.pbaView.stopSliderAutoGallery();
                mLandingHeader.pbaView.rememberSliderPosition();
            }
            if(mLandingHeader.nbNews != null){
                mLandingHeader.nbNews.onPauseAction();
            }
            if(mLandingHeader.mHeaderMallSlider != null){
                // The slider saves the index of the next slide, wrapping to 0 after the last one,
                // so it moves on by one when the page is shown again. With 5 slides, selected 4
                // saves 0 and selected 2 saves 3.
                if(mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()+1){
                    AutoGalleryPositionHelper.rememberPosition("AGPH_TOYS",0);
                }else{
                    AutoGalleryPositionHelper.rememberPosition("AGPH_TOYS",mLandingHeader.mHeaderMallSlider.getSelectedItemPosition()+1);
                }
            }
            if(mLandingHeader.mMallSliderB != null){
                // Same next-slide-with-wraparound rule as the header slider, kept under its own
                // key so the two sliders keep separate positions.
                if(mLandingHeader.mMallSliderB.getCount() == mLandingHeader.mMallSliderB.getSelectedItemPosition()+1){
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_TOYS",0);
                }else{
                    AutoGalleryPositionHelper.rememberPosition("AGPH_B_TOYS",mLandingHeader.mMallSliderB.getSelectedItemPosition()+1);
                }
            }
            // Each banner's animation is stopped only when the view, its controller and its
            // animatable all exist. Any of them may be absent before the image has loaded.
            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }
            if(mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }
            if (null != mLandingHeader.lscsView) {
                mLandingHeader.lscsView.pausePlayers();
            }
            stopHeroShowTimer();
            if (isHeroShowViewNotNull()) {
                mLandingHeader.heroShowView.setPlayerStop();
                mLandingHeader.heroShowView.stopAutoScroll();
            }
        }
        if(liveDataScrollHelper != null) {
            liveDataScrollHelper.pause();
        }
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (null != contentMenuBar2018 && null != contentMenuBar2018.getVisitorLayout()) {
                    // Marks the visitor layout as no longer in a landing page. onWillShow sets it
                    // back to true.
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }

        if (null != mLandingHeader) {
            //Stop Advance Gallery Box autoslide
            mLandingHeader.stopAdvancePromotionBoxSliderAutoGallery();
        }
    }

    private boolean actionInOnWillShow = false;

    @Override
    public void onWillShow() {
        super.onWillShow();
        ZoneUtils.setCurrentZone("housewares", getCurrentZoneId());
        // The result is kept in a field, and the two show events are broadcast only when a
        // receiver for 903 is registered.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Toys show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        if (null != mLandingHeader && null != mLandingHeader.mHeaderMallSlider) {
            // The saved index is restored only if it is still below the current count. The slider
            // may now hold fewer items than when it was saved, and an out-of-range selection would
            // not match any slide.
            if(AutoGalleryPositionHelper.findPosition("AGPH_TOYS") < mLandingHeader.mHeaderMallSlider.getCount()){
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_TOYS"));
            }
        }
        if (null != mLandingHeader && null != mLandingHeader.mMallSliderB) {
            if(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS") < mLandingHeader.mMallSliderB.getCount()){
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_TOYS"));
            }
        }

        // The helpers are started after the selections above, so auto-advance continues from the
        // restored slide.
        if (null != mHeaderMallSliderAutoGalleryHelper) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (null != mMallSliderBAutoGalleryHelper) {
            mMallSliderBAutoGalleryHelper.start();
        }
        if (null != mLandingHeader) {
            if(mLandingHeader.pbaView != null){
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if(mLandingHeader.nbNews != null){
                mLandingHeader.nbNews.onResumeAction();
            }
            if(mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }
            if(mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if(mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }
            if(mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            // The premium store sliders are reshuffled each time the page is shown.
            if(mLandingHeader.mPremiumStoresView != null){
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            if(mLandingHeader.lscsView != null){
                // Layout mode 0 keeps the card slider players paused. Any other mode resumes them,
                // refreshes the EPG list for this zone and marks the video card slider as showing.
                if (null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if(mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("toysnbooks");
                    }
                    mLandingHeader.lscsView.setZoneName("toysnbooks",getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }
            // The hero show timer restarts only while the hero view is attached to the window. It
            // also needs either no live show view at all, or a live show view whose layout mode is
            // not 0.
            if (null != ContainerUtils.S_CONTENT_CONTAINER && null !=mLandingHeader && ((null != ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView)) || (null == ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() && isViewOnWindow(mLandingHeader.heroShowView)))) {
               startHeroShowTimer(false);
               if(isHeroShowViewNotNull()) {
                   resumeHeroShow(true);
               }
            }
        }

        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        // The header colour is switched on every show, so it follows whichever zone is now
        // visible.
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if (null != ContainerUtils.S_CONTENT_CONTAINER && null != ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (null != contentMenuBar2018 && null != contentMenuBar2018.getVisitorLayout()) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * The promotion id falls back to "NA" when there is no click-through URL. The name uses the
     * MABS ref id first, then the alt text, then "mabs_false".
     */
    public void pingLandingBestDealsEcomTag() {
        if (null != mBestDealsBannerObj) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"))
                    .ping(getActivity());

            // Also reported to Kafka as a single-item promotion at position 1.
            KafkaUtils.pingPromotion(getContext(), true, "best_deals",
                    getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    /**
     * Uses the same fallback order as the best-deals tag, but sets no creative screen name.
     */
    public void pingLandingMechanicDividerEcomTag() {
        if (null != mMechanicDividerObj) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "toys_and_books_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner){
        if(messageBanner != null){
            // altText stays empty when the banner has no image. The name then falls through to the
            // MABS ref id or "mabs_false".
            String altText = "";
            String mabsRefId = messageBanner.getMabsRefId();
            if(messageBanner.getImage() != null){
                altText = messageBanner.getImage().getAltText();
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner){
        if(landingCampaignBanner != null){
            // mabsRefId is read only when an image is present. Without an image both values stay
            // empty and the promotion name becomes "mabs_false".
            String altText = "";
            String mabsRefId = "";
            if(landingCampaignBanner.image != null){
                altText = landingCampaignBanner.image.altText;
                mabsRefId = landingCampaignBanner.mabsRefId;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // Only one lazy-load request may be in flight at a time. Repeated scroll triggers return
        // here until the calling state is cleared.
        if(mCalling){
            return;
        }
        setCallingNext(true);

        // Mix-and-match pages are fetched until that feed reports it has ended. Only then do SKU
        // promotion pages start. Once both have ended, lazy loading is terminated.
        if(!mLazyLoadMixAndMatchEnded){
            if(null != mGetToysMixAndMatchPromotionCaller) {
                // The index starts at -1, so the pre-increment makes the first request page 0,
                // then 1, 2 and so on.
                mGetToysMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        }else if(!mLazyLoadSkuEnded){
            if(null != mGetToysSkuPromotionCaller) {
                mGetToysSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        }else{
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {

        // Without an attached activity there is nothing to bind the handlers to, so the menu bar
        // is left unchanged.
        if (getActivity() == null) {
            return;
        }

        // The title space is always shown. The icon space is hidden when the zone layout is
        // enabled and shown when it is disabled.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(isEnable -> {
            if (null != getLandingHeader(ToysLandingFragment.this)) {
                if (isEnable) {
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ToysLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        // The mode switch and handler binding run on the UI thread, because this method may be
        // reached from a non-UI callback.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101,
                        212,
                        getSaveAreaTop());

                // Every handler is created with the current activity, so handlers from an earlier
                // activity are replaced.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

}
