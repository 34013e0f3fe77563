package com.talterio.android.hktvmall.ui.fragments.homes;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetElectricalSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class ElectricalLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LiveShowViewModel mLiveShowViewModel;
            private VideoDeeplinkModel mVideoDeeplinkModel;

    private boolean isShowVideoCardSlider = false;
    boolean manuallyScrolled = false;
    boolean toFlashSale = false;
    private LiveDataScrollHelper liveDataScrollHelper;

    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;

    private GetElectricalMixAndMatchPromotionCaller mGetElectricalMixAndMatchPromotionCaller;
    private GetElectricalSkuPromotionCaller mGetElectricalSkuPromotionCaller;

    private boolean mCalling = false;
    private int     mLazyLoadMixAndMatchCurrentIndex  = -1;
    private int     mLazyLoadSkuCurrentIndex          = -1;
    private boolean mLazyLoadMixAndMatchEnded         = false;
    private boolean mLazyLoadSkuEnded                 = false;
    private String  mTopProductsSearchQuery           = "";

    private ImageComponent mBestDealsBannerObj;
    private ImageComponent mMechanicDividerObj;

    private boolean actionInOnWillShow = false;
    @Override
    public void onWillShow()
    {
        super.onWillShow();

        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        // The assignment is intentional: actionInOnWillShow records whether a receiver for event
        // 903 is registered, and the broadcasts of 903 and 905 only happen in that case.
        if(actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903)) {
            LogUtils.d("MenuBar", "Elec show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null){
            // A stored slider position is applied only when it is below the current item count, so
            // a position saved when the gallery had more items is ignored rather than selected out
            // of range.
            if (AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL") <mLandingHeader.mHeaderMallSlider.getCount()){
                mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_ELECTRICAL"));
            }
        }
        if (mLandingHeader != null && mLandingHeader.mMallSliderB != null){
            if (AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL") <mLandingHeader.mMallSliderB.getCount()){
                mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_ELECTRICAL"));
            }
        }
        if (mHeaderMallSliderAutoGalleryHelper != null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }
        if (mMallSliderBAutoGalleryHelper != null){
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

                    //Gif Banner
            if(mLandingHeader.mHeaderO2OBanner != null){
                if(mLandingHeader.mHeaderO2OBanner.getController() != null){
                    if(mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null){
                        mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
                    }
                }
            }

            //Gif Divider
            if(mLandingHeader.mMechanicDivider != null){
                if(mLandingHeader.mMechanicDivider.getController() != null){
                    if(mLandingHeader.mMechanicDivider.getController().getAnimatable() != null){
                        mLandingHeader.mMechanicDivider.getController().getAnimatable().start();
                    }

                }
            }

            if(mLandingHeader.mHeaderPromotionEntryImage != null){
                if(mLandingHeader.mHeaderPromotionEntryImage.getController() != null){
                    if(mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable() != null){
                        mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
                    }
                }
            }

            if(mLandingHeader.mLandingCampaignBanner != null){
                if(mLandingHeader.mLandingCampaignBanner.getmBannerImage() != null){
                    if(mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null){
                        if(mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null){
                            mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
                        }
                    }
                }
                }

            if (mLandingHeader.mPremiumStoresView != null) {
                mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
            }

            if(mLandingHeader.lscsView != null) {


                // Layout mode 0 of the shared live show view means the card slider's players are
                // paused. In any other mode, the players resume, the EPG list is refetched and the
                // zone name is set, and the card slider is marked as shown.
                if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0) {
                    mLandingHeader.lscsView.pausePlayers();
                }else {
                    mLandingHeader.lscsView.resumePlayers();

                    if(mLiveShowViewModel != null) {
                        mLiveShowViewModel.fetchLiveShoEpgList("homenfamily");
                    }

                    mLandingHeader.lscsView.setZoneName("homenfamily" , getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
                    }

                    // The hero show timer runs only when the hero view is on the window and either
                    // no live show view exists or its layout mode is not 0, which mirrors the
                    // pause condition used for the card slider above.
                    if(ContainerUtils.S_CONTENT_CONTAINER != null && (( ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView) )
                            || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView) ))
                            ){
                        startHeroShowTimer(false);
                        if(isHeroShowViewNotNull()){
                            resumeHeroShow(true);
                        }
                    }

        }
        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
            }
        }
        if (ContainerUtils.S_CONTENT_CONTAINER != null) {
            if (ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
                ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
                // Only ContentMenuBar2018 exposes a visitor layout; other menu bar types are left
                // untouched.
                if(contentMenuBar instanceof ContentMenuBar2018){
                    ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                    if(contentMenuBar2018 != null) {
                        if (contentMenuBar2018.getVisitorLayout() != null) {
                            contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                        }
                    }
                }
            }
        }


    }

    /**
     * Sends a promotion view event for the best deals banner to GTM and Kafka. The creative name
     * falls back from the MABS reference to the alt text, then to "mabs_false", and the URL falls
     * back to "NA".
     */
    public void pingLandingBestDealsEcomTag(){
        if(mBestDealsBannerObj!=null) {
            String mabs = mBestDealsBannerObj.mMabsRefId;
            String altText = mBestDealsBannerObj.altText;
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(mabs,altText, defaultVar))
                    .ping(getActivity());
            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(),
                    KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabs, ""));
        }
    }

    /**
     * Unlike the other ping methods, this one sets no creative screen name and sends no Kafka
     * event.
     */
    public void pingLandingMechanicDividerEcomTag(){
        if(mMechanicDividerObj!=null) {
            String mabs = mMechanicDividerObj.mMabsRefId;
            String altText = mMechanicDividerObj.altText;
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "home_and_family_mechanics_divider")
                    .addPromotion(StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl,"NA"), StringUtils.getFirstNonEmptyString(mabs,altText, defaultVar))
                    .ping(getActivity());
        }
    }
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner){
        if(messageBanner!=null) {
            String mabs = messageBanner.getMabsRefId();
            String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
            String defaultVar = "mabs_false";
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabs, altText, defaultVar))
                    .ping(getActivity());
        }
    }
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner mO2OBanner){
        if(mO2OBanner!=null) {
            String mabs = "";
            String altText = "";
            String defaultVar = "mabs_false";
            // MABS reference and alt text are read only when the banner has an image; otherwise
            // both stay empty, so the creative name becomes "mabs_false".
            if (mO2OBanner.image != null) {
                 mabs = mO2OBanner.mabsRefId;
                 altText = mO2OBanner.image.altText;
            }
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
					.setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(mO2OBanner.getUrl(), "NA"), StringUtils.getFirstNonEmptyString(mabs, altText, defaultVar))
                    .ping(getActivity());
        }
    }

    @Override
    protected void requireLazyLoadData(){

        // Only one lazy-load request may be in flight; mCalling stays true until setCallingNext
        // clears it, so repeated scroll triggers are dropped instead of fetching the same page
        // twice.
        if( mCalling ) return;

        setCallingNext( true );

        // Mix-and-match pages are exhausted first, then SKU pages; only when both ended flags are
        // set does lazy loading terminate. The order matters because each index is advanced only
        // while its own list is active.
        if( !mLazyLoadMixAndMatchEnded ) {
            if( mGetElectricalMixAndMatchPromotionCaller != null ) {
                // The index starts at -1, so the pre-increment makes the first request fetch page
                // 0, then 1, 2, and so on. If the caller is null the index is not advanced but
                // mCalling is still set to true.
                mGetElectricalMixAndMatchPromotionCaller.fetch( ++mLazyLoadMixAndMatchCurrentIndex );
            }
        }
        else if( !mLazyLoadSkuEnded ) {
            if( mGetElectricalSkuPromotionCaller != null ) {
                mGetElectricalSkuPromotionCaller.fetch( ++mLazyLoadSkuCurrentIndex );
            }
        }
        else {
            terminalLazyLoad();
        }
    }

    @Override
    protected Bundle storeState( Bundle state, Bundle outState ) {
        state = super.storeState( state, outState );

        // The keys "A" to "E" must match whatever restores this state; renaming one silently
        // resets that field to its default on restore, for example an index back to 0 rather than
        // -1.
        state.putInt(    "A",  mLazyLoadMixAndMatchCurrentIndex );
        state.putInt(    "B",  mLazyLoadSkuCurrentIndex         );
        state.putBoolean("C",  mLazyLoadMixAndMatchEnded        );
        state.putBoolean("D",  mLazyLoadSkuEnded                );
        state.putString( "E",  mTopProductsSearchQuery          );

        return state;
    }

    /**
     * Installs the zone layout listener and the default menu bar handlers. It returns early when
     * the fragment has no activity, and the menu bar mode switch runs on the UI thread.
     */
    public void setContentMenu(){

        if(getActivity() == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isZoneLayout) {
                if(getLandingHeader(ElectricalLandingFragment.this) == null) {
                    return;
                }
                // The title space is visible in both cases; only the icon space depends on zone
                // layout, and it is hidden while the zone layout is shown.
                if(isZoneLayout){
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                }else{
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                    getLandingHeader(ElectricalLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101, 204, getSaveAreaTop());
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
     * toFlashSale is always set to true whatever the argument is; the argument only decides
     * whether scrolling to the flash sale happens right now.
     */
    public void setToFlashSale(boolean tofs) {
        toFlashSale = true ;
        manuallyScrolled = false;
        if (tofs)
        ScrollToFlashSale(true);

    }


    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    /**
     * Header views bound by ButterKnife. Visibility differs between fields: some are public for
     * outside access, while the rest are protected.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView(R.id.lll_allproduct_cdv)
        public CountdownView cdvCountDownView;

        @BindView(R.id.aap_promotetion_content_fl)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView( R.id.cv_categories )
        protected CategoriesView mCategoriesView;

        @BindView( R.id.fsv_flash_sale )
        protected FlashSaleView mFlashSaleView;

        @BindView( R.id.frsv_flash_sale )
        protected FlashSaleRevampView mFlashSaleRevampView;

        @BindView( R.id.ap_all_promotion )
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.lll_bv_brand)
        public View mLinearFamousBrand;

        @BindView(R.id.fbb_mesage_banner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.lll_hlistview_bv)
        protected HListView mBrandView;

        @BindView(R.id.bcv_blog_content)
        protected BlogContentView bcvBlogContent;

        @BindView(R.id.lll_koc_recommendations)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.hsv_herb_show)
        protected HeroShowView heroShowView;

        @BindView(R.id.lll_header_mallslider_layout)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.lll_header_mallslider)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.lll_header_mallslider_page_indicator)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView(R.id.lll_header_o2obanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.lll_header_promotion_entry_image)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.lscsv_video_card_slider)
        protected LiveShowCardSliderView lscsView;

    }

}
