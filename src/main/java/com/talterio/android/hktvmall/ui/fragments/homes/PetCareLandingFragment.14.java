package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPetCareSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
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
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.petcare.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Landing screen for the "pets" zone. It restores header sliders and animations each time it is
 * shown, sends view tags for banners, and lazy-loads mix-and-match promotions and then SKU
 * promotions page by page.
 */
public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;

    private LiveShowViewModel mLiveShowViewModel;

    private VideoDeeplinkModel mVideoDeeplinkModel;

    @Override
    public void onWillShow() {
        super.onWillShow();
        // The current zone is set before anything below runs, so the live show calls further down
        // read "pets" as the current zone.
        ZoneUtils.setCurrentZone("pets", getCurrentZoneId());
        LogUtils.d("MenuBar", "Pet show");
        // Events 903 and 905 are broadcast only when a receiver for 903 is registered. The result
        // is kept in actionInOnWillShow so it can be read after this method returns.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        if (mLandingHeader != null) {
            // The saved position is used only while it is below the slider's item count. A
            // position saved against an earlier, longer banner list would otherwise point past the
            // end. For example, a saved 5 with only 3 items is ignored.
            if (mLandingHeader.mHeaderMallSlider != null
                && AutoGalleryPositionHelper.findPosition("AGPH_PETS")
                    < mLandingHeader.mHeaderMallSlider.getCount()) {
                mLandingHeader.mHeaderMallSlider.setSelection(
                    AutoGalleryPositionHelper.findPosition("AGPH_PETS"));
            }
            // Same bound check as the main slider, but using the position saved under the
            // "AGPH_B_PETS" key.
            if (mLandingHeader.mMallSliderB != null
                && AutoGalleryPositionHelper.findPosition("AGPH_B_PETS")
                    < mLandingHeader.mMallSliderB.getCount()) {
                mLandingHeader.mMallSliderB.setSelection(
                    AutoGalleryPositionHelper.findPosition("AGPH_B_PETS"));
            }
        }
        // Auto-scrolling starts only after both slider selections are restored above, so the first
        // auto step moves on from the saved item.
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
            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }

            // Each animated image is started only when its view, controller and animatable all
            // exist. Any of them can be absent before the image has loaded.
            if (mLandingHeader.mHeaderO2OBanner != null
                    && mLandingHeader.mHeaderO2OBanner.getController() != null
                    && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }

            if (mLandingHeader.mMechanicDivider != null
                    && mLandingHeader.mMechanicDivider.getController() != null
                    && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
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
            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            if (mLandingHeader.lscsView != null) {
                // In layout mode 0 the card slider's players are paused. In any other mode, or
                // when the menu bar's live show view is absent, they resume, the "pets" EPG list
                // is refetched and the zone name is applied.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("pets");
                    }
                    mLandingHeader.lscsView.setZoneName("pets", getCurrentZoneId());
                    isShowVideoCardSlider = true;

                }
            }
            // The hero show timer starts only when the hero view is on the window and either there
            // is no live show view or its mode is not 0. Playback resumes only if the hero view
            // exists.
            if (ContainerUtils.S_CONTENT_CONTAINER != null
                    && mLandingHeader != null
                    && ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                    && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0
                    && isViewOnWindow(mLandingHeader.heroShowView))
                    || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                    && isViewOnWindow(mLandingHeader.heroShowView)))
            ) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }
        // The live-data scroll helper may still be unset when the screen is first shown.
        if (liveDataScrollHelper != null) liveDataScrollHelper.resume();

        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null
                && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            // Only the 2018 menu bar has a visitor layout. Other bar types are left as they are.
            if (cmb instanceof ContentMenuBar2018) {
                ContentMenuBar2018 cmb2018 = (ContentMenuBar2018) cmb;
                if (cmb2018 != null && cmb2018.getVisitorLayout() != null) {
                    cmb2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            // The label takes the first non-empty of the MABS reference id, the alt text and the
            // literal "mabs_false". For example, if the id is empty and the alt text is "Dog
            // food", the label is "Dog food". The URL falls back to "NA".
            String[] altAndMabsId = new String[]{mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"};
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(altAndMabsId))
                    .ping(getActivity());
        }
    }

    public void pingMechanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            // Same fallback order as the best deals tag. This event sets no creative screen name.
            String[] altAndMabsId = new String[]{mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"};
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "pets_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(altAndMabsId))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBannerObj) {
        if (messageBannerObj != null) {
            String mabsRefId = messageBannerObj.getMabsRefId();
            // When the banner has no image, the alt text becomes "" so that the label falls
            // through to "mabs_false".
            String altText = messageBannerObj.getImage() != null ? messageBannerObj.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBannerObj.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBannerObj) {
        if (landingCampaignBannerObj != null) {
            ImageComponent image = landingCampaignBannerObj.image;
            String mabsRefId = "";
            String altText = "";
            // Both the id and the alt text are read only when an image is present. Without an
            // image both stay "", even if the banner carries a MABS id, so the label becomes
            // "mabs_false".
            if (image != null) {
                mabsRefId = landingCampaignBannerObj.mabsRefId;
                altText = image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBannerObj.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    private boolean mCalling = false;

    private GetPetCareMixAndMatchPromotionCaller mGetPetCareMixAndMatchPromotionCaller;
    private GetPetCareSkuPromotionCaller mGetPetCareSkuPromotionCaller;

    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;

    @Override
    protected void requireLazyLoadData() {
        // Skips the request while a previous page is still loading, so two fetches never share an
        // index.
        if (mCalling) return;

        setCallingNext(true);

        // Mix-and-match promotions load first, then SKU promotions
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetPetCareMixAndMatchPromotionCaller != null) {
                // The index starts at -1, so the pre-increment makes the first request page 0,
                // then 1, and so on.
                mGetPetCareMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetPetCareSkuPromotionCaller != null) {
                // The SKU index is advanced only after mix-and-match has ended, and it also starts
                // at page 0.
                mGetPetCareSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            // Both lists are exhausted, so lazy loading is stopped rather than issuing another
            // fetch.
            terminalLazyLoad();
        }
    }

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    public void setContentMenu() {
        // Every step below needs the activity, either for the UI thread or for the handlers, so
        // nothing is done once it is detached.
        if (getActivity() == null) {
            return;
        }

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isShow) {
                // The listener can fire when the header is not available, so it checks the header
                // on every call.
                if (getLandingHeader(PetCareLandingFragment.this) == null) {
                    return;
                }
                // The title space is always visible. The icon space is hidden only while the zone
                // layout is shown.
                if (isShow) {
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(PetCareLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        // The menu bar mode and its handlers are changed on the UI thread, because this method may
        // be called from elsewhere.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 209, getSaveAreaTop());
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

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * manuallyScrolled is cleared so that the scroll requested here is not treated as a user
     * scroll.
     */
    public void setToFlashSale(boolean toFlashSale) {
        this.toFlashSale = true;
        manuallyScrolled = false;
         if (toFlashSale){
            ScrollToFlashSale(true);
        }
    }

    private boolean isShowVideoCardSlider = false;

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    private LiveDataScrollHelper liveDataScrollHelper;

    private boolean actionInOnWillShow = false;

    /**
     * Views bound from the header layout. onWillShow null-checks each one before use, because some
     * sections may be absent.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView
        protected StickyGallery mHeaderMallSlider;

        @BindView
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView
        protected View mHeaderMallSilderLayout;

        @BindView
        protected StickyGallery mMallSliderB;

        @BindView
        protected View mMallSliderBLayout;

        @BindView
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView
        protected CategoriesView mCategoriesView;

        @BindView
        public AllPromotionView mAllPromotionView;

        @BindView
        public CountdownView cdvCountDownView;

        @BindView
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView
        protected BlogContentView bcvBlogContent;

        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView
        protected FlashSaleView mFlashSaleView;

        @BindView
        protected FlashSaleRevampView mFlashSaleViewRevamp;

        @BindView
        protected PremiumStoresView mPremiumStoresView;

        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;


        @BindView
        protected LiveShowCardSliderView lscsView;

        @BindView
        protected HeroShowView heroShowView;

        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView
        public LiveDataRecyclerView mRVLiveData;

        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;

        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;

        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView
        public View mLinearRecommendBrand;
        @BindView
        protected HListView mBrandView;

        @BindView
        public View mLinearFamousBrand;

        @BindView
        public View mLinearMechanic;
        @BindView
        public HListView mMechanicReview;

        @BindView
        public SimpleDraweeView mMechanicDivider;
        @BindView
        public View mLinearMechanicReview;
    }

    private String mTopProductsSearchQuery = "";

    @Override
    protected Bundle storeState(Bundle outState, Bundle data) {
        Bundle bundle = super.storeState(outState, data);
        // The lazy-load cursor is saved under keys "A" to "D" so that a restored screen continues
        // from the same page. It does not refetch pages it already has.
        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle.putBoolean("D", mLazyLoadSkuEnded);
        // The top products query is saved under "E" together with the lazy-load cursor.
        bundle.putString("E", mTopProductsSearchQuery);
        return bundle;
    }
}
