package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetMotherSkuPromotionCaller;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Landing page for the mother and baby zone: it restores slider positions and media playback when
 * shown, sends e-commerce impression tags for its banners, and lazily loads mix-and-match pages
 * and then SKU promotion pages.
 */
public class MotherLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    //The object of kid bestdeals and mechanic used for report enhance ecom.
    private ImageComponent mBestDealsBannerObj, mMechanicDividerObj;

    // Whether the video card slider is shown
    private boolean isShowVideoCardSlider = false;

    private LiveDataScrollHelper liveDataScrollHelper;

    private LiveShowViewModel mLiveShowViewModel;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    private LandingHeader mLandingHeader;
    private VideoDeeplinkModel mVideoDeeplinkModel;

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    /**
     * Set while a lazy-load page request is pending, so further scroll-triggered loads are
     * skipped.
     */
    private boolean mCalling = false;
    /**
     * Index of the last mix-and-match page requested; -1 means none yet, so the first fetch asks
     * for page 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    /**
     * Index of the last SKU promotion page requested; -1 means none yet.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private String mTopProductsSearchQuery = "";
    private boolean actionInOnWillShow = false;

    // caller here
    private GetMotherMixAndMatchPromotionCaller mGetMotherMixAndMatchPromotionCaller;
    private GetMotherSkuPromotionCaller mGetMotherSkuPromotionCaller;

    /**
     * Views of the landing header, bound by name; any of them may be null when the layout does not
     * contain that view, so callers check before use.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView protected StickyGallery mHeaderMallSlider;
        @BindView protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView protected StickyGallery mMallSliderB;
        @BindView protected PageIndicator mMallSliderBPageIndicator;
        @BindView protected View mHeaderMallSilderLayout;
        @BindView protected View mMallSliderBLayout;
        @BindView protected SimpleDraweeView mHeaderO2OBanner;
        @BindView protected FlashSaleView mFlashSaleView;
        @BindView protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView public CountdownView cdvCountDownView;
        @BindView protected HListView mBrandView;

        @BindView protected BlogContentView bcvBlogContent;
        @BindView public View mLinearRecommendBrand;
        @BindView public View mLinearMechanic;
        @BindView public HListView mMechanicReview;
        @BindView public View mLinearMechanicReview;
        @BindView public SimpleDraweeView mMechanicDivider;
        @BindView public View mLinearFamousBrand;

        @BindView protected CategoriesView mCategoriesView;
        @BindView public AllPromotionView mAllPromotionView;
        @BindView protected KOCRecommendationsView kocRecommendationsView;
        @BindView protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView protected LiveShowCardSliderView lscsView;
        @BindView protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView protected HeroShowView heroShowView;

        @BindView public View mLiveShowContentMenuBarModeReversedSpaceView;
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Set zone for z-layer
        ZoneUtils.setCurrentZone("mothernbaby", getCurrentZoneId());

        // The menu bar events are broadcast only when a receiver for event 903 is registered.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);
        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Mother show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        // The saved slider position is applied only when it is below the gallery's item count, so
        // a stored index from a longer banner list never selects past the end.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_MOTHER") < mLandingHeader.mHeaderMallSlider.getCount()){
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_MOTHER"));
        }
        // Same bounds check for the second slider, which keeps its own saved position.
        if(mLandingHeader != null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER") < mLandingHeader.mMallSliderB.getCount()){
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_MOTHER"));
        }
        // Auto-scroll for both sliders restarts each time the landing page is shown.
        if(mHeaderMallSliderAutoGalleryHelper != null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if(mMallSliderBAutoGalleryHelper != null){
            mMallSliderBAutoGalleryHelper.start();
        }
        if(mLandingHeader != null) {
            if(mLandingHeader.pbaView != null) {
                mLandingHeader.pbaView.updateSliderPosition();
                mLandingHeader.pbaView.startSliderAutoGallery();
            }
            if(mLandingHeader.nbNews != null) {
                mLandingHeader.nbNews.onResumeAction();
            }
            // Animated banner images are restarted only when the image, its controller and its
            // animatable all exist, since the image may not have loaded yet.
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
            if(mLandingHeader.mPremiumStoresView != null){
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if(mLandingHeader.lscsView != null){
                // Layout mode 0 of the live show view means the card slider players are paused;
                // any other mode, or no live show view, resumes them, refreshes the programme list
                // for this zone and marks the slider as shown.
                if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();
                    if(mLiveShowViewModel != null){
                        mLiveShowViewModel.fetchLiveShoEpgList("mothernbaby");
                    }
                    mLandingHeader.lscsView.setZoneName("mothernbaby", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

            // Start Hero Show auto scroll handler
            if (ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader != null) {
                // The hero show timer starts only when the hero show view is on screen and the
                // live show view is either absent or not in layout mode 0.
                if ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null || ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0)
                        && isViewOnWindow(mLandingHeader.heroShowView)
                        || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                    startHeroShowTimer(false);
                    if (isHeroShowViewNotNull()) {
                        resumeHeroShow(true);
                    }
                }
            }
        }

        if(liveDataScrollHelper != null) {
            liveDataScrollHelper.resume();
        }

        // The menu bar header colour is switched after the sliders and players are resumed.
        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar mContentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            // Only the 2018 menu bar has a visitor layout, so the landing flag is set just for
            // that type.
            if (mContentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentmenuBar2018 = (ContentMenuBar2018) mContentMenuBar;
                if(contentmenuBar2018 != null && contentmenuBar2018.getVisitorLayout() != null){
                    contentmenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * Send Best Deals Enhanced Ecommerce Impression Tag.
     */
    public void pingLandingBestDealsEcomTag() {
        // The impression is sent only once the best deals banner object has been stored.
        if (mBestDealsBannerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
            .setCreativeScreenName(getNewGaScreenName())
            .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
            StringUtils.getFirstNonEmptyString( mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText, "mabs_false"))
            .ping(getActivity());
        }
    }

    /**
     * Send Mechanic Divider Enhanced Ecommerce Impression Tag.
     */
    public void pingLandingMechcanicDividerEcomTag() {
        if (mMechanicDividerObj != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mother_and_baby_mechanics_divider")
            .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
            StringUtils.getFirstNonEmptyString( mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText, "mabs_false"))
            .ping(getActivity());
        }
    }

    /**
     * Send Enhanced-Ecom impression tag for MessageBanner
     * @param messageBanner The MessageBanner object
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            final String mabsId = messageBanner.getMabsRefId();
            // A banner without an image reports an empty image name, leaving the ref id or
            // "mabs_false" as the promotion name.
            final String imageName = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                .setCreativeScreenName(this.getNewGaScreenName())
                .addPromotion(
                    StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsId, imageName, "mabs_false"))
                .ping(getActivity());
        }
    }

    /**
     * Send Enhanced-Ecom impression tag for o2o banner
     * @param banner The o2o banner
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner banner) {
        if (banner != null) {
            String mabsId = "";
            String imageName = "";

            // Ref id and image name are read only when the banner has an image; otherwise both
            // stay empty and the name becomes "mabs_false".
            if (banner.image != null) {
                mabsId = banner.mabsRefId;
                imageName = banner.image.altText;
            }

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(this.getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(banner.getUrl(), "NA"),
                    StringUtils.getFirstNonEmptyString(mabsId, imageName, "mabs_false"))
                .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData() {
        // Only one lazy-load page request may be in flight at a time; a repeat call while one is
        // pending is ignored and the calling flag is raised before either fetch starts.
        if (mCalling) {
            return;
        }
        // set calling to true
        setCallingNext(true);

        // Pages are drawn in a fixed order: every mix-and-match page first, then SKU promotion
        // pages, and only when both lists report their end is lazy loading stopped.
        if (!mLazyLoadMixAndMatchEnded) {
            if (mGetMotherMixAndMatchPromotionCaller != null) {
                // The index starts at -1, so the pre-increment makes the first request page 0, the
                // next page 1, and so on.
                mGetMotherMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetMotherSkuPromotionCaller != null) {
                // Same pre-increment as the mix-and-match pages: -1 becomes 0 on the first SKU
                // request.
                mGetMotherSkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    public void setContentMenu() {
        // Nothing is changed when the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isZoneTitleMode) {
                // In both modes the title space is visible; the icon space is shown only outside
                // zone title mode.
                if (getLandingHeader(MotherLandingFragment.this) != null) {
                    if (isZoneTitleMode) {
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    }
                    else{
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(MotherLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The menu bar mode switch and handlers are applied on the UI thread, since this method
        // may be called from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 211, getSaveAreaTop());

                // Use the default action handlers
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

    public void setToFlashSale(boolean value)
    {
        // Setting these flags clears any earlier manual scroll; the scroll to the flash sale runs
        // now only when value is true.
        toFlashSale = true;
        manuallyScrolled = false;
        if(value == true) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle outState, Bundle curFragOutState) {
        Bundle bundle = super.storeState(outState, curFragOutState);

        // The paging indexes, end flags and search query are saved so a restored fragment resumes
        // paging from the same place instead of starting again from page 0.
        bundle.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle.putBoolean("D", mLazyLoadSkuEnded);
        bundle.putString("E", mTopProductsSearchQuery);

        return bundle;
    }
}
