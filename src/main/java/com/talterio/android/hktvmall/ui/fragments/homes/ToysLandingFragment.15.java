package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BlogContentView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleRevampView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FlashSaleView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PinkBoxView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.toys.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class ToysLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener, ILiveShowView.LiveShowViewListener {

    // bundle keys
    private static final String SB_LAZY_LOAD_MIX_AND_MATCH_CURRENT_INDEX = "A";
    private static final String SB_LAZY_LOAD_SKU_CURRENT_INDEX = "B";
    private static final String SB_LAZY_LOAD_MIX_AND_MATCH_ENDED = "C";
    private static final String SB_LAZY_LOAD_SKU_ENDED = "D";
    private static final String SB_TOP_PRODUCT_SEARCH_QUERY = "E";

    /**
     * -1 means lazy loading of this list has not started yet.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once true, no more pages of this list are loaded.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private String mTopProductsSearchQuery = "";
    private VideoDeeplinkModel mVideoDeeplinkModel;

    public class LandingHeader extends BaseLandingHeader {

        public View mRootView;

        @BindView
        public AllPromotionView mAllPromotionView;
        @BindView
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView
        protected View mHeaderMallSilderLayout;
        @BindView
        protected StickyGallery mHeaderMallSlider;
        @BindView
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView
        public CountdownView cdvCountDownView;
        @BindView
        protected StoreVouchersView mStoreVouchersView;
        @BindView
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView
        protected NewsBanner nbNews;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView
        protected FlashSaleView mFlashSaleView;
        @BindView
        protected FlashSaleRevampView mFlashSaleRevampView;
        @BindView
        protected PlusFutureDealsView mPlusFutureDealsView;
        @BindView
        protected PremiumStoresView mPremiumStoresView;
        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView
        protected EnhancedTopTenView mTopTenView;
        @BindView
        public ThankfulTopTenView thankfulTopTenView;
        @BindView
        protected PersonalizedCardSliderView pcsView;
        @BindView
        protected HeroShowView heroShowView;
        @BindView
        protected LiveShowCardSliderView lscsView;
        @BindView
        protected StickyGallery mMallSliderB;
        @BindView
        protected View mMallSliderBLayout;
        @BindView
        protected PageIndicator mMallSliderBPageIndicator;
        @BindView
        protected PinkBoxView mPinkBoxRecentlyViewed;
        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;
        @BindView
        protected HListView mBrandView;
        @BindView
        protected HListView mRecommendBrandView;
        @BindView
        public View mLinearFamousBrand;
        @BindView
        public View mLinearRecommendBrand;
        @BindView
        public View mLinearMechanic;
        @BindView
        public View mLinearMechanicReview;
        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView
        protected PersonalBannerAd pbaView;
        @BindView
        protected TopCategoriesView topCategoriesView;
        @BindView
        protected CategoriesView mCategoriesView;
        @BindView
        protected StoreContentView mStoreContentView;
        @BindView
        protected BlogContentView bcvBlogContent;
        @BindView
        protected ReviewView mReviewView;
        @BindView
        public HListView mMechanicReview;
        @BindView
        public SimpleDraweeView mMechanicDivider;
        @BindView
        public YmalView mYmalView;
        @BindView
        public View mZoneTab2018IconSpace;
        @BindView
        public View mZoneTab2018TitleSpace;
        @BindView
        public MechanicBannerView mbvMechanicBannerView;
        @BindView
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView
        public LiveDataRecyclerView mRVLiveData;

        /**
         * Binding has to run before any bound view is used below; every field set-up in this
         * constructor depends on it.
         */
        private LandingHeader(View mRootView) {
            this.mRootView = mRootView;
            ButterKnife.d(this, mRootView);

            // set header gaScreenName
            mLandingCampaignBanner.setGaScreenName(ToysLandingFragment.this.getNewGaScreenName());
            nbNews.setScreenName(ToysLandingFragment.this.getNewGaScreenName());
            pcsView.setScreenName(ToysLandingFragment.this.getNewGaScreenName());

            // tag the live show card slider with this zone so it can be compared with the current zone
            lscsView.setZoneName("toysnbooks", ToysLandingFragment.this.getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Each link is checked for null because the header or the slider may be gone,
                    // for example after the view is destroyed, by the time this callback fires.
                    if (ToysLandingFragment.getLandingHeader(ToysLandingFragment.this) != null
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView != null
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // The check is deferred to the next global layout so visibility is judged
                        // after the slider has been measured and placed, not against stale bounds.
                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // A slider tagged with another zone must stay paused, so video
                                // from this landing page never plays while a different zone is
                                // showing.
                                if (!StringUtils.equals(ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    // do not auto play the video if the zone of the live show card slider is not the current zone
                                    ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.pausePlayers();
                                } else {
                                    // Playback is only resumed through the scroll-state handler
                                    // when the slider is actually visible on screen.
                                    if (ToysLandingFragment.invokeIsVideoCardSliderVisible(ToysLandingFragment.this)) {
                                        ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.handlePlayerScrollState();
                                    }
                                }

                                // remove the listener so it only runs once
                                ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).lscsView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // The card slider treats a hero show as present only when the hero view
                    // exists, is VISIBLE, and was not closed by opening full screen; any other
                    // case returns false so the slider can play on its own.
                    if (ToysLandingFragment.invokeIsHeroShowViewNotNull(ToysLandingFragment.this)
                            && ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE) {
                        return !ToysLandingFragment.getLandingHeader(ToysLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    ToysLandingFragment.invokeRefreshLiveShowCardSlider(ToysLandingFragment.this);
                }
            });
            // The video card slider starts out enabled for this page as soon as the header is
            // built.
            ToysLandingFragment.setShowVideoCardSlider(ToysLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click detector can reject a click (for example a rapid repeat); in that
                    // case the whole handler does nothing, including tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    // The fragment may already be detached when the click arrives; without an
                    // activity there is nothing to launch a deeplink from.
                    if (activity == null) {
                        return;
                    }

                    // Navigation is skipped for a null or empty click-through, but tracking below
                    // still runs as long as the banner object exists.
                    if(!StringUtils.isNullOrEmpty(ToysLandingFragment.getO2OBannerClickThrough(ToysLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(ToysLandingFragment.getO2OBannerClickThrough(ToysLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if(ToysLandingFragment.getO2OBanner(ToysLandingFragment.this) != null){
                        final String mabsId = ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).mabsRefId;
                        final String urlForGTM = ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).getUrl();
                        // The image may be missing, so the alt text falls back to an empty string,
                        // and later to "NA" in the event label.
                        final String altTextForGTM = (ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).image != null) ? ToysLandingFragment.getO2OBanner(ToysLandingFragment.this).image.altText : "";
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altTextForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altTextForGTM, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Both navigation and tracking depend on a non-empty click-through URL here,
                    // unlike the O2O banner where tracking runs even without one.
                    if(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this) != null && !TextUtils.isEmpty(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl)){
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        // The label uses "mabs_" plus the id when an id is present, otherwise
                        // "mabs_false"; for example id 42 gives "mabs_42".
                        final String mMabsId = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).mMabsRefId;
                        final String urlForGTM = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).clickThroughUrl;
                        final String altTextForGTM = ToysLandingFragment.getBestDealsBannerObj(ToysLandingFragment.this).altText;
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altTextForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.isNullOrEmpty(mMabsId) ? "mabs_false" : "mabs_" + mMabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(urlForGTM, "NA"),
                                        StringUtils.getFirstNonEmptyString(mMabsId, altTextForGTM, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());
                        // This promotion ping is sent with position 1 and an empty URL, while the
                        // top banner ping below sends position 0 and the banner URL.
                        KafkaUtils.pingPromotion(ToysLandingFragment.this.getContext(), false, "best_deals", ToysLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altTextForGTM, 1, mMabsId, ""));

                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The deeplink runs before tracking, so a click is reported only after
                    // navigation has been started.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Tracking needs the banner data; if the banner or its data is null the click
                    // still navigates but sends no events.
                    if(mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null){
                        final String mabsId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        final String url = mLandingCampaignBanner.getBannerData().getUrl();
                        final String altText = (mLandingCampaignBanner.getBannerData().image != null) ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        // For GA normal event.
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(ToysLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : "mabs_" + mabsId
                                )
                                .ping(ToysLandingFragment.this.getActivity());

                        // GA for GTM with proper formatting
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(ToysLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false")
                                )
                                .ping(ToysLandingFragment.this.getActivity());

                        KafkaUtils.pingPromotion(ToysLandingFragment.this.getActivity(), false, "top_banner", ToysLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsId, url));
                    }
                }

                @Override
                public void onButton2Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = ToysLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Button 2 only navigates and sends no tracking events.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Only the campaign banner and the top ten view are reported for impression tracking.
            return new View[] { mLandingCampaignBanner, mTopTenView };
        }

        /**
         * Each AdvancePromotionBox helper does nothing when the box is not bound, so callers need
         * no null check of their own.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener baseLandingCallback, LandingCommonAdapter.Listener callback, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(baseLandingCallback, callback, marketingLabelCallback);
            }
        }

        /**
         * subcategoryId and pageIndex are passed to the box slider as they are.
         */
        public void setupAdvancePromotionBoxView(final int subcategoryId, final int pageIndex) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(subcategoryId, pageIndex);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.startSliderAutoGallery();
            }
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.stopSliderAutoGallery();
            }
        }
    }

    boolean manuallyScrolled = false;
    boolean toFlashSale = false;

    public void setToFlashSale(boolean b) {
        // The flag is set to true whatever b is; b only decides whether the scroll happens now.
        // Clearing manuallyScrolled here means a scroll made by the user before this call no
        // longer counts.
        toFlashSale = true;
        manuallyScrolled = false;
        if (b) {
            ScrollToFlashSale(true);
        }
    }

    public void setVideoDeeplinkModel(VideoDeeplinkModel deeplinkModel) {
        mVideoDeeplinkModel = deeplinkModel;
    }

    @Override
    protected Bundle storeState(Bundle inState, Bundle outState) {
        // The parent bundle is extended rather than replaced, so state stored by the base class is
        // kept next to the lazy-load fields.
        Bundle bundle = super.storeState(inState, outState);

        // The -1 starting indexes are saved unchanged, so a restored fragment that never
        // lazy-loaded still reads as not started.
        bundle.putInt(SB_LAZY_LOAD_MIX_AND_MATCH_CURRENT_INDEX, mLazyLoadMixAndMatchCurrentIndex);
        bundle.putInt(SB_LAZY_LOAD_SKU_CURRENT_INDEX, mLazyLoadSkuCurrentIndex);
        bundle.putBoolean(SB_LAZY_LOAD_MIX_AND_MATCH_ENDED, mLazyLoadMixAndMatchEnded);
        bundle.putBoolean(SB_LAZY_LOAD_SKU_ENDED, mLazyLoadSkuEnded);
        // The query defaults to an empty string, so a non-null value is always stored.
        bundle.putString(SB_TOP_PRODUCT_SEARCH_QUERY, mTopProductsSearchQuery);

        return bundle;
    }

}
