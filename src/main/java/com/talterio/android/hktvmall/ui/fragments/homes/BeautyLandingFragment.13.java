package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetBeautySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class BeautyLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    private GetBeautyMixAndMatchPromotionCaller mGetBeautyMixAndMatchPromotionCaller;
    private GetBeautySkuPromotionCaller mGetBeautySkuPromotionCaller;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private LiveShowViewModel mLiveShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;
    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private LiveDataScrollHelper liveDataScrollHelper;

    private boolean isShowVideoCardSlider = false;

    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.llFamousBrand) //famous brand
        public View mLinearFamousBrand;

        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;

        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.llMechanic)
        public View mLinearMechanic;

        //mechanic divider
        @BindView(R.id.sdvMechanicDivider)
        public SimpleDraweeView mMechanicDivider;

        //mechanic_review
        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;

        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;

        //bcv blog content view
        @BindView(R.id.bcvBlogContent)
        protected BlogContentView bcvBlogContent;

        //cdv countdown view
        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;

        //top ten view
        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;

        //flash sale
        @BindView(R.id.cvFlashSale)
        protected FlashSaleView mFlashSaleView;

        //store content view
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;

        //store Voucher view
        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;

        //live show card slider
        @BindView(R.id.lscsView)
        protected LiveShowCardSliderView lscsView;

        // Live Show Content MenuBar Mode Reversed Space
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        //mall slider, and its own dot indicator
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        //mall slider B, and its own dot indicator
        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;

        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;

        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        //advanced promotion box
        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;

        //O2o Banner
        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        //o2o promotion entry image
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        //lucky draw banner
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        //premium store view
        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        //recommend brand view
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;

        //kocRecommendationsView(KOC Recommendations)
        @BindView(R.id.cvKOCRecommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        //plusFutureDealsView(Plus Future Deals View)
        @BindView(R.id.cvPlusFutureDealsView)
        protected PlusFutureDealsView mPlusFutureDealsView;

        //review view
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;

        //Special view for Hero Show
        @BindView(R.id.cvHeroShow)
        protected HeroShowView heroShowView;
    }

    private boolean mCalling = false;
    /**
     * -1 means no page requested yet; requireLazyLoadData pre-increments before each fetch.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private String mTopProductsSearchQuery = "";
    private boolean actionInOnWillShow = false;

    private LandingHeader mLandingHeader;

    @Override
    public void onWillShow() {
        super.onWillShow();

        //menubar callback
        if (actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903)) {
            LogUtils.d("MenuBar", "Beauty show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The stored position is applied only when it is below the slider's item count, so a saved
        // index from a longer list is ignored rather than selecting past the end.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_BEAUTY"));
        }

        // Same bound check for slider B, using its own position key.
        if(mLandingHeader!=null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_BEAUTY"));
        }

        if(mHeaderMallSliderAutoGalleryHelper!=null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if(mMallSliderBAutoGalleryHelper!=null){
            mMallSliderBAutoGalleryHelper.start();
        }

        //personal banner
        if (mLandingHeader != null) {
            if(mLandingHeader.pbaView!=null){
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }

            if (mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }

            // Each animated image is restarted only when its controller and animatable both exist;
            // an image that has not loaded yet, or is not animated, has neither.
            if(mLandingHeader.mHeaderO2OBanner!=null && mLandingHeader.mHeaderO2OBanner.getController()!=null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable()!=null) {
                mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
            }

            if(mLandingHeader.mMechanicDivider!=null && mLandingHeader.mMechanicDivider.getController()!=null && mLandingHeader.mMechanicDivider.getController().getAnimatable()!=null){
                mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
            }

            if(mLandingHeader.mHeaderPromotionEntryImage!=null && mLandingHeader.mHeaderPromotionEntryImage.getController()!=null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()!=null){
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
            }

            // The campaign banner image sits one level deeper, so the banner view and its image
            // are both checked before reaching the animatable.
            if(mLandingHeader.mLandingCampaignBanner!=null &&mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController()!=null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable()!=null){
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
            }

            if (mLandingHeader.mPremiumStoresView != null ) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }
            //resume Live show
            if (mLandingHeader != null && mLandingHeader.lscsView != null){
                // Layout mode 0 of the live show view pauses the card slider players; any other
                // mode, or no live show view at all, resumes them and refreshes the beauty zone
                // listing.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0 ) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();
                    if (mLiveShowViewModel != null)
                        mLiveShowViewModel.fetchLiveShoEpgList("beautynhealth");
                    mLandingHeader.lscsView.setZoneName("beautynhealth", getCurrentZoneId());
                    // Set only on the resume path, so it stays false while the live show view is
                    // in mode 0.
                    isShowVideoCardSlider = true;
                }
            }

            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null) {
                // The hero show timer starts only when the hero show view is on screen and either
                // no live show view exists or it is not in mode 0.
                if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView)) || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        // The timer is started even if the hero show view is null; resuming
                        // playback needs the view itself.
                        resumeHeroShow(true);
                    }
                }
            }

        }

        //resume auto roll
        if (liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        //switchHeaderColor
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        //mark the visitor layout as being in the landing page
        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            // Only the 2018 menu bar has a visitor layout, so other menu bar types are left
            // unchanged.
            if (contentMenuBar instanceof ContentMenuBar2018) {

                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if (contentMenuBar2018 != null) {

                    if (contentMenuBar2018.getVisitorLayout() != null) {

                        contentMenuBar2018.getVisitorLayout().setIsInLanding(true);

                    }
                }
            }
        }
    }

    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj != null) {
            String mabsRefId = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            // Promotion id falls back to "NA" without a click-through URL; the name prefers the
            // MABS ref id, then alt text, then "mabs_false".
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(getActivity());
        }
    }

    public void pingLandingMechanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            String mabsRefId = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            // Unlike the best deals and message banner tags, this one sets no creative screen
            // name.
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "beauty_and_health_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            String mabsRefId = messageBanner.getMabsRefId();
            // A banner without an image contributes empty alt text, so the name falls through to
            // "mabs_false" when the ref id is also empty.
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }


    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner != null) {
            // The ref id is used only when the banner has an image; without one both parts are
            // empty and the name becomes "mabs_false".
            String mabsRefId =landingCampaignBanner.image != null ? landingCampaignBanner.mabsRefId : "";
            String altText = landingCampaignBanner.image !=null ? landingCampaignBanner.image.altText :"";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA")
                            , StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                    .ping(getActivity());
        }
    }


    //for lazy load
    @Override
    protected void requireLazyLoadData() {
        // Only one lazy-load request may be in flight; a second call while mCalling is set returns
        // without fetching, so indexes are never advanced twice for one response.
        if (mCalling) {
            return;
        }
        setCallingNext(true);

        //fetch only one source per call
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetBeautyMixAndMatchPromotionCaller != null) {
                // The index starts at -1, so the pre-increment makes the first request page 0,
                // then 1, 2 and so on.
                mGetBeautyMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetBeautySkuPromotionCaller != null) {
                // Same scheme as mix-and-match: -1 before any request, so the first SKU fetch asks
                // for page 0.
                mGetBeautySkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            // terminate lazy loading
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Without an activity neither the handlers nor the UI-thread post can be created, so
        // nothing is set up.
        if (getActivity() == null) return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isCompact) {

                // The listener may fire after the header is gone, so the header is looked up again
                // and checked on every change.
                if (getLandingHeader(BeautyLandingFragment.this) == null) {
                    return;
                }
                // The title space is visible in both modes; compact mode only hides the icon
                // space.
                if (isCompact) {
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                } else {

                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(BeautyLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mode switch and handler setup are posted to the UI thread, so they may run after this
        // method returns while the zone listener above is already registered.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The safe-area top inset is passed so the menu bar lays out below it.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 202, getSaveAreaTop());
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
        this.mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle data) {
        outState = super.storeState(outState, data);

        // Lazy-load progress is saved under single-letter keys so that a restored fragment
        // continues from the next page instead of refetching from the start; the keys must match
        // whatever restores them.
        outState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        outState.putInt("B", mLazyLoadSkuCurrentIndex);
        outState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        outState.putBoolean("D", mLazyLoadSkuEnded);
        outState.putString("E", mTopProductsSearchQuery);

        return outState;
    }

}
