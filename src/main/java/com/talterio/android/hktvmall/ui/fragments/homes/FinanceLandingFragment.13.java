package com.talterio.android.hktvmall.ui.fragments.homes;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFinanceSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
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
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.HCCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.InsuranceStoreLogoView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.PACategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener
        , HKTVmallEvent.Listener{

    /**
     * Header holding the views bound into the landing header layout; it extends BaseLandingHeader,
     * so the inherited fields such as pbaView, nbNews and the zone tab spaces are used alongside
     * these bindings.
     */
    public class LandingHeader extends BaseLandingHeader {

        @BindView
        protected StickyGallery mHeaderMallSlider;
        @BindView
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView
        protected StickyGallery mMallSliderB;
        @BindView
        protected PageIndicator mMallSliderBPageIndicator;
        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView
        protected CategoriesView mCategoriesView;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView
        protected View mHeaderMallSilderLayout;
        @BindView
        protected View mMallSliderBLayout;
        @BindView
        protected LiveShowCardSliderView lscsView;
        @BindView
        protected FlashSaleView mFlashSaleView;
        @BindView
        protected HeroShowView heroShowView;
        @BindView
        public CountdownView cdvCountDownView;
        @BindView
        protected PremiumStoresView mPremiumStoresView;

        @BindView
        protected HCCategoriesView mHCCategoriesView;
        @BindView
        protected HListView mBrandView;
        @BindView
        public LiveDataRecyclerView mRVLiveData;
        @BindView
        public AllPromotionView mAllPromotionView;

        @BindView
        public LinearLayout mInsuranceStoreArea;
        @BindView
        public InsuranceStoreLogoView llFinancePartnerDynamic;
        @BindView
        public LinearLayout llFinancePartnerHardcode;

        @BindView
        public SimpleDraweeView mMechanicDivider;
        @BindView
        public HListView mMechanicReview;
        @BindView
        public View mLinearMechanicReview;
        @BindView
        public View mLinearMechanic;
        @BindView
        public View mLinearFamousBrand;
        @BindView
        protected ReviewView mReviewView;
        @BindView
        protected BlogContentView bcvBlogContent;
        @BindView
        protected HListView mRecommendBrandView;
        @BindView
        public View mLinearRecommendBrand;
        @BindView
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView
        protected PACategoriesView mPACategoriesView;
        @BindView
        public View mFocusView;

    }
    private boolean isShowVideoCardSlider = false;

    private boolean mCalling = false;
    /**
     * Both indices start at -1 because requireLazyLoadData pre-increments before fetching, so the
     * first request for each caller asks for page 0.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1, mLazyLoadSkuCurrentIndex = -1;
    /**
     * Lazy loading drains mix-and-match pages first and only then moves on to SKU pages; once both
     * flags are true the next request ends lazy loading.
     */
    private boolean mLazyLoadMixAndMatchEnded = false, mLazyLoadSkuEnded = false;
    private GetFinanceMixAndMatchPromotionCaller mGetFinanceMixAndMatchPromotionCaller;
    private GetFinanceSkuPromotionCaller mGetFinanceSkuPromotionCaller;

    private ImageComponent mBestDealsBannerObj;
    private LiveDataScrollHelper liveDataScrollHelper;

    private LandingHeader mLandingHeader;

    /**
     * Kept as an empty string rather than null so storeState can always write it under key "E".
     */
    private String mTopProductsSearchQuery = "";

    private ImageComponent mMechanicDividerObj;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private AutoGalleryHelper mMallSliderBAutoGalleryHelper;
    /**
     * Recomputed on every onWillShow from whether event 903 has a receiver, so it reflects the
     * current registration and not the previous show.
     */
    private boolean actionInOnWillShow = false;
    private LiveShowViewModel mLiveShowViewModel;
    private VideoDeeplinkModel mVideoDeeplinkModel;


    /**
     * Runs each time the page becomes visible again; every step is guarded because the header
     * views and the shared content container may not exist yet on early calls.
     */
    @Override
    public void onWillShow(){
        super.onWillShow();

        // The broadcast of events 903 and 905 further down depends on this check, so it must run
        // before that block.
        actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903);

        if (mLandingHeader != null && mLandingHeader.pbaView != null) {
            mLandingHeader.pbaView.updateSliderPosition();
            mLandingHeader.pbaView.startSliderAutoGallery();
        }

        if (mLandingHeader != null && mLandingHeader.nbNews != null) {
            mLandingHeader.nbNews.onResumeAction();
        }

        // The banner's controller and its animatable are both null until an animated image has
        // loaded, so each level is checked before starting playback.
        if(mLandingHeader != null && mLandingHeader.mHeaderO2OBanner != null && mLandingHeader.mHeaderO2OBanner.getController() != null && mLandingHeader.mHeaderO2OBanner.getController().getAnimatable() != null) {
            mLandingHeader.mHeaderO2OBanner.getController().getAnimatable().start();
        }

        if(actionInOnWillShow) {
            LogUtils.d("MenuBar", "Finance show");
            HKTVmallEvent.getInstance().broadcastEvent(903);
            HKTVmallEvent.getInstance().broadcastEvent(905);
        }

        // The saved slider position is applied only when it is below the slider's item count; a
        // stale position from a longer earlier list would otherwise select a missing item.
        if(mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null && AutoGalleryPositionHelper.findPosition("AGPH_FINANCE") < mLandingHeader.mHeaderMallSlider.getCount()) {
            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_FINANCE"));
        }

        if(mLandingHeader != null && mLandingHeader.mMallSliderB != null && AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE") < mLandingHeader.mMallSliderB.getCount()) {
            mLandingHeader.mMallSliderB.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_B_FINANCE"));
        }

        // Auto-scrolling is restarted only after the selections above are applied, so it continues
        // from the restored position rather than from the start.
        if(mHeaderMallSliderAutoGalleryHelper!= null){
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        if(mMallSliderBAutoGalleryHelper!= null){
            mMallSliderBAutoGalleryHelper.start();
        }

        if(liveDataScrollHelper != null){
            liveDataScrollHelper.resume();
        }

        if(mLandingHeader != null && mLandingHeader.mPremiumStoresView != null){
            mLandingHeader.mPremiumStoresView.notifyAllSliderShuffle();
        }

        //Live show card slider
        if(mLandingHeader != null && mLandingHeader.lscsView != null) {
            // Layout mode 0 of the live show view pauses the card slider players; any other mode,
            // or no live show view at all, resumes them and refreshes the "finance" programme
            // list.
            if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0){
                mLandingHeader.lscsView.pausePlayers();
            } else {
                mLandingHeader.lscsView.resumePlayers();

                if(mLiveShowViewModel != null) {
                    mLiveShowViewModel.fetchLiveShoEpgList("finance");
                }

                mLandingHeader.lscsView.setZoneName("finance", getCurrentZoneId());
                // Once set here, this flag is never cleared anywhere in this code.
                isShowVideoCardSlider = true;
            }
        }

        if(ContainerUtils.S_CONTENT_CONTAINER != null && mLandingHeader!=null){
            // The hero show resumes only while its view is on screen, and only if no live show
            // view exists or that view is not in layout mode 0, which matches the pause rule for
            // the card slider above.
            if( ( ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()!= null &&  ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mLandingHeader.heroShowView))
                    || (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null && isViewOnWindow(mLandingHeader.heroShowView))) {
                startHeroShowTimer(false);
                if (isHeroShowViewNotNull()) {
                    resumeHeroShow(true);
                }
            }
        }

        if(ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null){
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()!=null){
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();

            // Only the 2018 menu bar has a visitor layout, so other menu bar types skip marking
            // the page as a landing page.
            if ( contentMenuBar instanceof  ContentMenuBar2018){

                ContentMenuBar2018 menuBar2018 = (ContentMenuBar2018) contentMenuBar;

                if ( menuBar2018 != null && menuBar2018.getVisitorLayout() != null){
                    menuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }
    }

    /**
     * Only sends anything once a best deals banner object has been assigned. The promotion id
     * falls back to "NA" when there is no click-through URL, and the name falls back from the MABS
     * ref id to the alt text to "mabs_false".
     */
    public void pingLandingBestDealsEcomTag(){
        if(mBestDealsBannerObj!=null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.mMabsRefId, mBestDealsBannerObj.altText,"mabs_false"))
                    .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(mBestDealsBannerObj.altText, 1, mBestDealsBannerObj.mMabsRefId, ""));
        }
    }

    /**
     * Unlike the other promotion pings, this one sets no creative screen name and sends no Kafka
     * event.
     */
    public void pingLandingMechanicDividerEcomTag(){
        if(mMechanicDividerObj!=null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "insurance_and_finance_mechanics_divider")
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.clickThroughUrl, "NA"),
                            StringUtils.getFirstNonEmptyString(mMechanicDividerObj.mMabsRefId, mMechanicDividerObj.altText,"mabs_false"))
                    .ping(getActivity());
        }
    }

    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(messageBanner.getMabsRefId(), messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "", "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * The MABS ref id is used only when the banner has an image; without one, the name falls
     * through empty strings to "mabs_false".
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner){
        if(landingCampaignBanner != null){
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"),
                            StringUtils.getFirstNonEmptyString(landingCampaignBanner.image != null ? landingCampaignBanner.mabsRefId : "", landingCampaignBanner.image != null ? landingCampaignBanner.image.altText : "", "mabs_false"))
                    .ping(getActivity());
        }
    }

    /**
     * mCalling keeps a second request from starting while one is in flight, so a page index is
     * never skipped or fetched twice. If a caller is null, the call flag is still set but no index
     * advances.
     */
    @Override
    protected void requireLazyLoadData() {
        if(mCalling) return;
        setCallingNext(true);
        if(!mLazyLoadMixAndMatchEnded) {
            if(mGetFinanceMixAndMatchPromotionCaller != null) {
                // The pre-increment turns the initial -1 into 0 on the first call; the stored
                // value is the page most recently requested.
                ++mLazyLoadMixAndMatchCurrentIndex;
                mGetFinanceMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
            }
        }
        else if(!mLazyLoadSkuEnded) {
            if(mGetFinanceSkuPromotionCaller != null) {
                ++mLazyLoadSkuCurrentIndex;
                mGetFinanceSkuPromotionCaller.fetch(mLazyLoadSkuCurrentIndex);
            }
        }
        else {
            terminalLazyLoad();
        }
    }

    /**
     * Returns without doing anything when the fragment is detached. The layout listener is
     * registered straight away, while the mode switch and action handlers are posted to the UI
     * thread.
     */
    public void setContentMenu() {
        if(getActivity() == null) return;
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
            @Override
            public void onZoneLayoutChange(boolean isTopScroll) {
                // The header is fetched again on each callback because the listener can outlive a
                // rebuilt header.
                if(getLandingHeader(FinanceLandingFragment.this) != null){
                    if(isTopScroll){
                        // The title space stays visible in both branches; only the icon space
                        // changes, hidden while the page is scrolled to the top.
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.GONE);
                    }else{
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                        getLandingHeader(FinanceLandingFragment.this).mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(101
                        , 213, getSaveAreaTop());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler( getActivity()),
                        new DefaultHomeHandler( getActivity()),
                        new DefaultCategoryDirectoryHandler( getActivity()),
                        new DefaultShowStoreDirectoryHandler( getActivity()),
                        new DefaultShowSearchPanelHandler( getActivity()),
                        new DefaultLiveChatHandler( getActivity()));
            }
        });
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
        mVideoDeeplinkModel = videoDeeplinkModel;
    }

    public void setupHCCategoryView(){
        if(mLandingHeader == null) return;
        mLandingHeader.mHCCategoriesView.setListener(new HCCategoriesView.Listener() {
            @Override
            public void onItemClick(int position, FinanceLanding.HotHCCategory hotHCCategory, View v) {

                // The click event detector can reject a click before anything else runs, which
                // drops rapid repeat taps before a second search page is pushed.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if(getActivity() == null || hotHCCategory == null)
                    return;

                // Example: a category code "ABC" produces the query "::category:ABC".
                String categoryQuery = String.format("::category:%s", hotHCCategory.code);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(hotHCCategory.title, categoryQuery, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                        getFragmentManager()
                        ,ContainerUtils.S_CONTENT_CONTAINER
                        ,ContainerUtils.S_CONTENT_CONTAINER_RESID
                        ,fragment
                        ,true
                        ,false
                        , R.anim.slide_in_from_right
                        , R.anim.slide_out_to_right
                );
            }

            @Override
            public void onClickMoreBtn(String hotHCCategoryCode) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The more button passes only a code, so an empty code is dropped and the search
                // is opened with no title.
                if(getActivity() == null || StringUtils.isNullOrEmpty(hotHCCategoryCode))
                    return;

                String categoryQuery = String.format("::category:%s", hotHCCategoryCode);
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchQuery(categoryQuery, OCCSearchTypeEnum.CATEGORY);
                FragmentUtils.transaction(
                        getFragmentManager()
                        ,ContainerUtils.S_CONTENT_CONTAINER
                        ,ContainerUtils.S_CONTENT_CONTAINER_RESID
                        ,fragment
                        ,true
                        ,false
                        , R.anim.slide_in_from_right
                        , R.anim.slide_out_to_right
                );
            }
        });
    }

    /**
     * Saves the lazy-load position and end flags so that a restored page resumes paging where it
     * stopped instead of refetching from page 0.
     */
    @Override
    protected Bundle storeState(Bundle bundle, Bundle bundle2) {
        Bundle bundle3 = super.storeState(bundle, bundle2);
        bundle3.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        bundle3.putInt("B", mLazyLoadSkuCurrentIndex);
        bundle3.putBoolean("C", mLazyLoadMixAndMatchEnded);
        bundle3.putBoolean("D", mLazyLoadSkuEnded);
        bundle3.putString("E", mTopProductsSearchQuery);
        return bundle3;
    }

}
