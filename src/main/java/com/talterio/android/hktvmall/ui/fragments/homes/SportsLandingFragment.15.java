package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.sports.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class SportsLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener {

    /**
     * Header view holder for the sports landing page. Its fields are bound by ButterKnife from the
     * root view, so every non-null check below guards a view that a layout may leave out.
     */
    public class LandingHeader extends BaseLandingHeader {
        public View mRootView;

        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;
        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;
        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView
        protected PinkBoxView mPinkBoxRecentlyViewed;
        @BindView
        protected EnhancedTopTenView mTopTenView;
        @BindView
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView
        protected ReviewView mReviewView;
        @BindView
        protected StoreContentView mStoreContentView;

        @BindView
        protected HeroShowView heroShowView;

        @BindView
        public MechanicBannerView mbvMechanicBannerView;
        @BindView
        public LiveDataRecyclerView mRVLiveData;
        @BindView
        protected LiveShowCardSliderView lscsView;
        @BindView
        public YmalView mYmalView;

        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView
        protected PersonalBannerAd pbaView;

        @BindView
        protected PersonalizedCardSliderView pcsView;
        @BindView
        protected TopCategoriesView topCategoriesView;
        @BindView
        protected HListView mRecommendBrandView;
        @BindView
        protected StoreVouchersView mStoreVouchersView;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView
        protected PremiumStoresView mPremiumStoresView;
        @BindView
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView
        public ThankfulTopTenView thankfulTopTenView;
        @BindView
        protected NewsBanner nbNews;

        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView
        public SimpleDraweeView mMechanicDivider;
        @BindView
        public HListView mMechanicReview;

        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView
        public View mZoneTab2018TitleSpace;
        @BindView
        public View mZoneTab2018IconSpace;

        /**
         * Binding must come first, because every statement after it dereferences the bound views,
         * and would throw if the view were null before binding.
         */
        private LandingHeader(View view) {
            mRootView = view;
            ButterKnife.bind(this, mRootView);

            // The campaign banner, news banner and card slider all report under the same screen
            // name as the fragment, so their analytics events group together.
            mLandingCampaignBanner.setGaScreenName(SportsLandingFragment.this.getNewGaScreenName());
            nbNews.setScreenName(SportsLandingFragment.this.getNewGaScreenName());
            pcsView.setScreenName(SportsLandingFragment.this.getNewGaScreenName());

            // The slider is tagged with this zone's id. The layout callback later compares that id
            // with the current zone to decide whether the slider should play at all.
            lscsView.setZoneName("sportsntravel", SportsLandingFragment.this.getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {

                    // Each link in this chain can be null: the header is gone, the slider view is
                    // not bound, or it has no tree observer. If any of them is, no playback
                    // decision is made.
                    if (SportsLandingFragment.getLandingHeader(SportsLandingFragment.this) == null
                            || SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView == null
                            || SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver() == null) {
                        return;
                    }
                    // Wait for the next layout pass before deciding whether to pause or resume playback
                    SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // When another zone is now current, players are always paused, even if
                            // the slider is still on screen. Only when this zone is current does
                            // visibility decide playback.
                            if (!StringUtils.equals(SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.pausePlayers();
                            } else if (SportsLandingFragment.invokeIsVideoCardSliderVisible(SportsLandingFragment.this)) {
                                SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            // Removal happens after the decision in both branches. If it were
                            // skipped, every later layout pass would re-run the check and stack
                            // more pauses or resumes.
                            SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show only counts when the view exists and is VISIBLE. Even then it
                    // reports false once the hero view has been closed to open full screen.
                    if (SportsLandingFragment.invokeIsHeroShowViewNotNull(SportsLandingFragment.this) && SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE) {
                        return !SportsLandingFragment.getLandingHeader(SportsLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    SportsLandingFragment.invokeRefreshLiveShowCardSlider(SportsLandingFragment.this);
                }
            });
            // This marks the video card slider as shown as soon as the header is built. It does
            // not wait for any data.
            SportsLandingFragment.setShowVideoCardSlider(SportsLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click detector decides whether this click is handled. When it returns
                    // false, the handler does nothing, which filters out repeated taps.
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity == null)
                        return;
                    // Navigation happens only when a click-through exists. Tracking below runs on
                    // its own and depends only on the banner object, so a banner with no link
                    // still records a click.
                    if (!StringUtils.isNullOrEmpty(SportsLandingFragment.getO2OBannerClickThrough(SportsLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(SportsLandingFragment.getO2OBannerClickThrough(SportsLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    if (SportsLandingFragment.getO2OBanner(SportsLandingFragment.this) != null) {
                        String mabsRefId = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).mabsRefId;
                        String url = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).getUrl();
                        // The banner's image is dereferenced here without a null check, unlike the
                        // campaign banner handler below.
                        String altText = SportsLandingFragment.getO2OBanner(SportsLandingFragment.this).image.altText;
                        // Any missing label part becomes "NA". The third part is "mabs_" plus the
                        // ref id, or "mabs_false" when there is none. For example, ref id 42 gives
                        // "mabs_42".
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                        StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId)).ping(SportsLandingFragment.this.getActivity());
                        // The promotion's name falls back from the ref id to the alt text, then to
                        // "mabs_false". So a banner with alt text but no ref id is named by its
                        // alt text.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false")).ping(SportsLandingFragment.this.getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Unlike the O2O banner, this banner needs both the object and a non-empty
                    // click-through. Navigation and all three tracking calls happen only when both
                    // are present.
                    if (SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this) != null &&
                            !TextUtils.isEmpty(SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl)) {

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        String mabsId = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).mMabsRefId;
                        String clickThroughUrl = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).clickThroughUrl;
                        String altText = SportsLandingFragment.getBestDealsBannerObj(SportsLandingFragment.this).altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                        StringUtils.getFirstNonEmptyString(new String[]{clickThroughUrl, "NA"}),
                                        StringUtils.isNullOrEmpty(mabsId) ? "mabs_false" : ("mabs_" + mabsId))
                                .ping(SportsLandingFragment.this.getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, altText, "mabs_false")).ping(SportsLandingFragment.this.getActivity());
                        // The Kafka promotion item is sent with position 1 and an empty URL. The
                        // top banner handler below sends position 0 and the real URL.
                        KafkaUtils.pingPromotion(
                                SportsLandingFragment.this.getContext(),
                                false,
                                "best_deals",
                                SportsLandingFragment.this.getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(
                                        altText,
                                        1,
                                        mabsId,
                                        ""
                                )
                        );
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {

                @Override
                public void onButton1Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity != null) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                        // The banner data is checked here, after navigation has already started.
                        // So a click with no banner data still navigates but records nothing.
                        if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                            // The alt text starts as "" rather than null, so that a banner without
                            // an image falls through to "NA" in the GA label and to the ref id in
                            // the promotion name.
                            String altText = "";
                            String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                            String url = mLandingCampaignBanner.getBannerData().getUrl();
                            if (mLandingCampaignBanner.getBannerData().image != null) {
                                altText = mLandingCampaignBanner.getBannerData().image.altText;
                            }

                            //GA :
                            GTMUtils.gaEventBuilder("app_top_banner")
                                    .setCategoryId(SportsLandingFragment.this.getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(new String[]{altText, "NA"}),
                                            StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                            StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                    .ping(SportsLandingFragment.this.getActivity());

                            //ECOMM
                            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                    .setCreativeScreenName(SportsLandingFragment.this.getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(new String[]{url, "NA"}),
                                            StringUtils.getFirstNonEmptyString(new String[]{mabsRefId, altText, "mabs_false"})
                                    )
                                    .ping(SportsLandingFragment.this.getActivity());

                            KafkaUtils.pingPromotion(
                                    SportsLandingFragment.this.getActivity(),
                                    false,
                                    "top_banner",
                                    SportsLandingFragment.this.getNewGaScreenName(),
                                    KafkaUtils.getItemsForSingleItemPromotion(
                                            altText,
                                            0,
                                            mabsRefId,
                                            url
                                    )
                            );
                        }
                    }
                }

                @Override
                public void onButton2Click(String deeplinkUrl) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = SportsLandingFragment.this.getActivity();
                    if (activity != null) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }
                }
            });
        }

        /**
         * Only the campaign banner and the top ten view are reported for impression tracking.
         * Other header views are not included.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[]{
                    mLandingCampaignBanner,
                    mTopTenView
            };
        }

        /**
         * Each delegating method below is a no-op when the promotion box is not in the layout.
         * This lets callers use them without checking first.
         */
        public void setupAdvancePromotionBoxView(int itemSize, int horizontalSpacing) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(itemSize, horizontalSpacing);
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener apbListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(apbListener, listener, marketingLabelCallback);
            }
        }

        /**
         * Saving the slider position is meant to pair with stopping the auto gallery, so that the
         * slider can resume where it left off.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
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
}
