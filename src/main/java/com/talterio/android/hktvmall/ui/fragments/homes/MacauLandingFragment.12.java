package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMacauSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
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
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.CategoriesView;

import it.sephiroth.android.library.widget.HListView;

public class MacauLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private GetMacauSkuPromotionCaller mGetMacauSkuPromotionCaller;
    private GetMacauMixAndMatchPromotionCaller mGetMacauMixAndMatchPromotionCaller;
    private LandingCampaignBanner mO2OBanner;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper, mHeaderMallSliderBAutoGalleryHelper;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private boolean mCalling = false;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;

    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    private String mTopProductsSearchQuery = "";

    private boolean actionInOnWillShow = false;
    private boolean isShowVideoCardSlider = false;

    private LiveDataScrollHelper mLiveDataScrollHelper;
    private LiveShowViewModel mLiveShowViewModel;
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    @Override
    public void onWillShow()
    {
        super.onWillShow();
        // The rest of this block only runs when event 903 has a receiver, so the broadcasts, live
        // data resume and menu bar changes are skipped otherwise.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow)
        {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);

            if (mLiveDataScrollHelper != null)
            {
                LogUtils.d("MacauFragment", "LiveData -> onWillShow");
                mLiveDataScrollHelper.resume();
            }
            else
            {
                LogUtils.d("MacauFragment", "liveDataScrollHelper is null");

            }

            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
            if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null)
            {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (contentMenuBar instanceof ContentMenuBar2018)
                {
                    ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                    if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null)
                    {
                        contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                    }
                }
            }
        }
        if (mLandingHeader != null)
        {
            if (mLandingHeader.mSliderALinearLayout != null)
            {
                // The saved position is applied only when it is below the slider's item count, so
                // a position saved for a longer list than the current one leaves the selection
                // unchanged.
                if (AutoGalleryPositionHelper.findPosition("AGPH_MACAU") < mLandingHeader.mSliderALinearLayout.getCount())
                {
                    mLandingHeader.mSliderALinearLayout.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MACAU"));
                }
            }

            if (mLandingHeader.mSliderB != null)
            {
                // Same bound check for the second slider, which keeps its own saved position under
                // a separate key.
                if (AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU") < mLandingHeader.mSliderB.getCount())
                {
                    mLandingHeader.mSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_MACAU"));
                }
            }
        }


        // The auto galleries are started after the saved selections are restored, so scrolling
        // resumes from the restored item.
        if (mHeaderMallSliderAutoGalleryHelper != null)
            mHeaderMallSliderAutoGalleryHelper.start();

        if (mHeaderMallSliderBAutoGalleryHelper != null)
            mHeaderMallSliderBAutoGalleryHelper.start();

        if (mLandingHeader != null)
        {
            if (mLandingHeader.mNewsBanner != null)
            {
                mLandingHeader.mNewsBanner.onResumeAction();
            }

            if (mLandingHeader.mMessageBannerSlider != null)
            {
                mLandingHeader.mMessageBannerSlider.updateSliderPosition();
                mLandingHeader.mMessageBannerSlider.startSliderAutoGallery();
            }
            // The animated banners below start only when a controller with an animatable image is
            // attached; a static or not yet loaded image is skipped without error.
            if (mLandingHeader.mO2OBanner != null && mLandingHeader.mO2OBanner.getController() != null &&
                    mLandingHeader.mO2OBanner.getController().getAnimatable() != null)
            {
                mLandingHeader.mO2OBanner.getController().getAnimatable().start();
            }
            if (mLandingHeader.mBestDeals != null && mLandingHeader.mBestDeals.getController() != null &&
                    mLandingHeader.mBestDeals.getController().getAnimatable() != null)
            {
                mLandingHeader.mBestDeals.getController().getAnimatable().start();
            }
            if (mLandingHeader.mMechanicDivider != null && mLandingHeader.mMechanicDivider.getController() != null &&
                    mLandingHeader.mMechanicDivider.getController().getAnimatable() != null)
            {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }
            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null &&
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null &&
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null)
            {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }
            if (mLandingHeader.mPremiumStores != null)
            {
                mLandingHeader.mPremiumStores.notifyAllSliderShuffle();
            }

            if(mLandingHeader!=null&&mLandingHeader.lscsView!=null) {

                // Layout mode 0 of the live show view means the card slider players are paused; in
                // any other mode, or when there is no live show view, they resume and the schedule
                // for the "macau" zone is fetched.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0
                ) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("macau");
                    }
                    mLandingHeader.lscsView.setZoneName("macau", getCurrentZoneId());

                    // Records that the video card slider was shown during this showing of the
                    // page.
                    isShowVideoCardSlider = true;
                }
            }
        }
    }

    /**
     * Sends a view event for the best deals banner to both GTM and Kafka; nothing is sent until
     * the banner object is set.
     */
    public void pingLandingBestDealsEcomTag() {
        if (this.mBestDealsBannerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(this.mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(this.mBestDealsBannerObj.mMabsRefId, this.mBestDealsBannerObj.altText, "mabs_false"))
                    .ping(this.getActivity());

            KafkaUtils.pingPromotion(this.getContext(), true, "best_deals", this.getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(this.mBestDealsBannerObj.altText, 1, this.mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    /**
     * Unlike the best deals event, this one sets no creative screen name and sends no Kafka event.
     */
    public void pingMechanicDividerEcomTag() {
        if (this.mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "macau_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(this.mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(this.mMechanicDividerObj.mMabsRefId, this.mMechanicDividerObj.altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner mMessageBanner) {
        if (mMessageBanner != null) {

            String mabsRefId = mMessageBanner.getMabsRefId();
            // A banner without an image reports an empty alt text, so the creative falls back to
            // "mabs_false" unless a mabs reference id exists.
            String altText = mMessageBanner.getImage() != null ? mMessageBanner.getImage().getAltText() : "";

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMessageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {

            String mabsRefId = "";
            String altText = "";

            // The mabs reference id and alt text are only read when the banner has an image;
            // otherwise both stay empty and the creative becomes "mabs_false".
            if (landingCampaignBanner.image != null) {

                mabsRefId = landingCampaignBanner.mabsRefId;
                altText = landingCampaignBanner.image.altText;

            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(this.getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(this.getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // Each call fetches at most one page; a second call while a fetch is in flight returns
        // here so no page index is skipped or requested twice.
        if (mCalling)
            return;
        setCallingNext(true);

        // Mix-and-match promotions load first, then SKU promotions, then lazy loading ends
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetMacauMixAndMatchPromotionCaller != null)
                mGetMacauMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
        } else if (!mLazyLoadSkuEnded) {
            if (mGetMacauSkuPromotionCaller != null)
                mGetMacauSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
        } else {
            // Both sources ended, so lazy loading stops instead of issuing further requests.
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Without an attached activity there is nothing to post the menu bar changes to, and the
        // default handlers would need it.
        if (this.getActivity() == null)
            return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean zoneHidden) {
                if(getLandingHeader(MacauLandingFragment.this) != null) {
                    // The title space stays visible in both cases; only the icon space is hidden
                    // while the zone is hidden.
                    if (zoneHidden) {
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    } else {
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MacauLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // The mode switch and handler setup are posted to the UI thread because they change views.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        101,
                        219,
                        getSaveAreaTop()
                );

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity())
                );
            }
        });

    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle extraBundle) {
        Bundle state = super.storeState(bundle, extraBundle);
        // These keys must match whatever reads the state back; the two page indexes and two ended
        // flags are saved so lazy loading resumes from the same pages instead of restarting at -1.
        state.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        state.putInt("B", mLazyLoadSkuCurrentIndex);
        state.putBoolean("C", mLazyLoadMixAndMatchEnded);
        state.putBoolean("D", mLazyLoadSkuEnded);
        state.putString("E", mTopProductsSearchQuery);
        return state;
    }

    /**
     * Header views bound by ButterKnife; any of them may be null when the layout lacks it, which
     * is why onWillShow checks each one before use.
     */
    public class LandingHeader extends BaseLandingHeader {

        //Lucky Draw Banner
        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView
        protected LiveShowCardSliderView lscsView;
        //-----singleBanner
        @BindView
        protected SimpleDraweeView mO2OBanner;
        @BindView
        protected SimpleDraweeView mBestDeals;
        //News Banner
        @BindView
        protected NewsBanner mNewsBanner;
        @BindView
        protected PersonalBannerAd mMessageBannerSlider;
        //Popular Fashion Brands
        @BindView
        protected HListView mBrandViewListView;

        //Promotions
        @BindView
        public AllPromotionView mAllPromotion;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;

        //New Mechanics
        @BindView
        public View mMechanicLinearLayout;
        @BindView
        public SimpleDraweeView mMechanicDivider;

        // Mechanic Review
        @BindView
        public View mMechanicReviewLinearLayout;
        @BindView
        public HListView mMechanicReviewListView;


        @BindView
        public View mFamousBrandLinearLayout;


        @BindView
        protected PremiumStoresView mPremiumStores;

        @BindView
        protected CategoriesView mHotCategories;
        @BindView
        protected FlashSaleView mFlashSaleView;
        @BindView
        protected StoreOfTheDayView mDailyStore;


        @BindView
        protected BlogContentView mBlogContent;
        @BindView
        protected KOCRecommendationsView mKocRecommendations;
        @BindView
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        // Focus View
        @BindView
        public View mFocusView;
        @BindView
        public CountdownView cdvCountDownView;
    }
}
