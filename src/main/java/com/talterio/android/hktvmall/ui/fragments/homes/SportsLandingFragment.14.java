package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetSportsSkuPromotionCaller;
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
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.LiveDataScrollHelper;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class SportsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private LiveDataScrollHelper liveDataScrollHelper;
    private LandingHeader mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
    /**
     * True while a lazy-load page request is outstanding. It is set through setCallingNext and
     * blocks overlapping requests.
     */
    private boolean mCalling = false;
    /**
     * Last page index requested. -1 means no page has been requested yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once true, lazy loading moves on to SKU promotions.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private GetSportsMixAndMatchPromotionCaller mGetSportsMixAndMatchPromotionCaller;
    private GetSportsSkuPromotionCaller mGetSportsSkuPromotionCaller;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private String mTopProductsSearchQuery = "";
    private boolean actionInOnWillShow = false;
    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    @Override
    public void onWillShow() {
        super.onWillShow();

        ZoneUtils.setCurrentZone("sportsntravel", getCurrentZoneId());

        // The menu-bar events are broadcast only when a receiver for 903 is registered, so nothing
        // is sent when no one listens.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if (actionInOnWillShow) {
            LogUtils.d("MenuBar", "Sport show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mHeaderMallSlider != null) {

                // The saved slider position is applied only when it is below the current item
                // count. A position left over from a longer list would otherwise select a
                // nonexistent item.
                if (AutoGalleryPositionHelper.findPosition("AGPH_SPORT") < mLandingHeader.mHeaderMallSlider.getCount()) {
                    mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_SPORT"));
                }
            }

            if (mLandingHeader.mMallSliderB != null) {

                // Same bound check for the second slider, which keeps its own saved position key.
                if (AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT") < mLandingHeader.mMallSliderB.getCount()) {
                    mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_SPORT"));
                }
            }
        }

        // The auto galleries restart every time the page is shown. They may be null before the
        // header has been built.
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

            // Start GIF in SimpleDrawerView
            if (mLandingHeader.mHeaderO2OBanner != null) {
                if (mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
                    mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mMechanicDivider != null) {
                if (mLandingHeader.mMechanicDivider.getController() != null && mLandingHeader.mMechanicDivider.getController().getAnimatable() != null) {
                    mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mHeaderPromotionEntryImage != null) {
                if (mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null) {
                    mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mLandingCampaignBanner != null) {
                if (mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null
                        && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null
                        && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                    mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
                }
            }

            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if (mLandingHeader.lscsView != null) {

                // Layout mode 0 of the live show view pauses the card slider players. Any other
                // mode, or no live show view at all, resumes them and refetches the programme list
                // for this zone. Only that branch marks the video card slider as shown.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                        && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                } else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("sportsntravel");
                    }
                    mLandingHeader.lscsView.setZoneName("sportsntravel", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            // The hero show timer starts only when the hero view is on screen and the live show
            // view is either absent or not in mode 0. This matches the condition under which the
            // card slider players resume.
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null && (
                    (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null
                            && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0
                            && isViewOnWindow(mLandingHeader.heroShowView)) ||
                            (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null
                                    && isViewOnWindow(mLandingHeader.heroShowView)))) {
                startHeroShowTimer(false);
                // Resuming is skipped when the hero show view is null, even though the timer has
                // already started.
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        // Refreshes the header colour for this zone every time the page is shown.
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar menu = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                if (menu != null) {
                    // Only the ContentMenuBar2018 variant has a visitor layout to mark as being in
                    // a landing page. Other menu bars are left untouched.
                    if (menu instanceof ContentMenuBar2018) {
                        ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) menu;
                        if (contentMenuBar2018 != null) {
                            if (contentMenuBar2018.getVisitorLayout() != null) {
                                contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a view event for the best deals banner to both GTM and Kafka. Nothing is sent until
     * the banner object has been set.
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            // The promotion name falls back to "NA" when there is no click-through URL. The ID
            // falls back from the MABS ref ID to the alt text and then to "mabs_false", so neither
            // value is left empty.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId,
                                    mBestDealsBannerObj.altText,
                                    "mabs_false"))
                    .ping(getActivity());

            // Kafka receives the alt text as a single item at position 1, with the MABS ref ID and
            // an empty last field.
            KafkaUtils.pingPromotion(getContext(), true,
                    "best_deals",
                    getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    /**
     * Unlike the other banners, this event sets no creative screen name and is sent to GTM only.
     */
    public void pingLandingMechanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "sports_and_travel_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBannerParam) {
        if (messageBannerParam != null) {
            String mabsRefId = messageBannerParam.getMabsRefId();
            // A banner without an image contributes an empty alt text, so the ID falls through to
            // "mabs_false" when the ref ID is also empty.
            String altText = (messageBannerParam.getImage() != null) ? messageBannerParam.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBannerParam.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2OBannerObjParam) {
        if (o2OBannerObjParam != null) {
            String mabsRefId = "";
            String altText = "";
            // The ref ID and alt text are read only when the banner has an image. Without one,
            // both stay empty and the ID becomes "mabs_false", even if the banner carries a ref
            // ID.
            if (o2OBannerObjParam.image != null) {
                mabsRefId = o2OBannerObjParam.mabsRefId;
                altText = o2OBannerObjParam.image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(o2OBannerObjParam.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * Pages mix-and-match promotions first and SKU promotions only after mix-and-match reports its
     * end. When both have ended, lazy loading is terminated. The mCalling guard keeps a second
     * request from starting while one is still in flight, so a page index is never fetched twice.
     */
    @Override
    protected void requireLazyLoadData() {
        if (mCalling) {
            return;
        }
        setCallingNext(true);

        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetSportsMixAndMatchPromotionCaller != null) {
                // The index starts at -1, so the pre-increment makes the first request page 0,
                // then 1, 2 and so on. The index advances even when the caller is null.
                mGetSportsMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetSportsSkuPromotionCaller != null) {
                // SKU paging uses its own index and starts from page 0 in the same way.
                mGetSportsSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Returns early when the fragment is detached, because the handlers below need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean titleBarOnlyLayout) {
                // The header can be gone by the time the zone layout changes, so each callback
                // checks for it first. The title space is always visible, and the icon space is
                // hidden only in the title-bar-only layout.
                if (getLandingHeader(SportsLandingFragment.this) == null) return;
                if (titleBarOnlyLayout) {
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(SportsLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });
        // The menu mode and handlers are applied on the UI thread because this method may be
        // called from elsewhere. The safe-area top is read when the runnable runs, not when it is
        // posted.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 210, getSaveAreaTop());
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

    /**
     * Marks the page as heading to the flash sale and clears manual scrolling, even when flashSale
     * is false. Only a true argument scrolls immediately.
     */
    public void setToFlashSale(boolean flashSale) {
        toFlashSale = true;
        manuallyScrolled = false;
        if (flashSale) {
            ScrollToFlashSale(true);
        }
    }

    /**
     * Stores the deeplink without acting on it here.
     */
    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle bundle, Bundle default_bundle) {
        Bundle result = super.storeState(bundle, default_bundle);

        // Lazy-load progress is saved, so a restored fragment resumes from the same page and end
        // flags instead of refetching from page 0. The keys "A" to "E" must match whatever reads
        // this bundle back.
        result.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        result.putInt("B", mLazyLoadSkuCurrentIndex);
        result.putBoolean("C", mLazyLoadMixAndMatchEnded);
        result.putBoolean("D", mLazyLoadSkuEnded);
        result.putString("E", mTopProductsSearchQuery);

        return result;
    }

    /**
     * View holder for the sports landing header. Every bound view may be absent from a given
     * layout, which is why onWillShow null-checks each one before use.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView
        public View mLinearRecommendBrand;
        @BindView
        public View mLinearFamousBrand;
        @BindView
        public View mLinearMechanic;
        @BindView
        public View mLinearMechanicReview;
        @BindView
        public AllPromotionView mAllPromotionView;
        @BindView
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView
        public CountdownView cdvCountDownView;
        @BindView
        protected HeroShowView heroShowView;
        @BindView
        protected View mHeaderMallSilderLayout;
        @BindView
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView
        protected FlashSaleView mFlashSaleView;
        @BindView
        protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView
        protected CategoriesView mCategoriesView;
        @BindView
        protected HListView mBrandView;
        @BindView
        protected KOCRecommendationsView kocRecommendationsView;
        @BindView
        protected BlogContentView bcvBlogContent;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView
        protected StickyGallery mHeaderMallSlider;
        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView
        protected View mMallSliderBLayout;
        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView
        protected StickyGallery mMallSliderB;
        @BindView
        protected LiveShowCardSliderView lscsView;
    }


}
