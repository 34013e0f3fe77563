package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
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
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.beauty.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;

public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.ViewIds.lscsView)
        protected LiveShowCardSliderView lscsView;
        @BindView(R.ViewIds.cvHeroShow)
        protected HeroShowView heroShowView;
        @BindView(R.ViewIds.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView(R.ViewIds.cvTopCategories)
        protected TopCategoriesView topCategoriesView;
        @BindView(R.ViewIds.pbaView)
        protected PersonalBannerAd pbaView;
        @BindView(R.ViewIds.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView(R.ViewIds.cvZoneRecommendations)
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView(R.ViewIds.cvZoneRepurchaseRecommendations)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView(R.ViewIds.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;
        @BindView(R.ViewIds.nbNews)
        protected NewsBanner nbNews;
        @BindView(R.ViewIds.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.ViewIds.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;
        @Override
        public View[] getGaImpressionViewList() {
            // Only the campaign banner and the top ten view report impressions from this header.
            return new View[]{mLandingCampaignBanner, mTopTenView,};
        }
        @BindView(R.ViewIds.pcsView)
        protected PersonalizedCardSliderView pcsView;
        @BindView(R.ViewIds.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.ViewIds.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;

        @BindView(R.ViewIds.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;

        @BindView(R.ViewIds.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;
        @BindView(R.ViewIds.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        /**
         * Each promotion box helper does nothing when the layout has no such box, so callers need
         * not check first.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener itemListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(listener, itemListener, marketingLabelCallback);
            }
        }

        /**
         * The slider position is usually the one saved by
         * rememberAdvancePromotionBoxSliderPosition, so the box can be restored after being
         * rebuilt.
         */
        public void setupAdvancePromotionBoxView(int sliderPosition, int freeItemCount) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(sliderPosition, freeItemCount);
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

        public View mRootView;

        /**
         * Private, so headers are only built inside this fragment, whose zone and screen name they
         * read.
         */
        private LandingHeader(View root) {
            this.mRootView = root;
            ButterKnife.bind(this, root);
            // All child views are bound before these setters run; each tracked view gets the same
            // screen name so events from the header share one category.
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            // The slider keeps the current zone id, which the layout check compares with the live
            // zone to decide whether to play.
            lscsView.setZoneName("beautynhealth", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Each guard is needed because the header or slider can be gone when the
                    // callback fires; a missing observer means no listener is added and nothing
                    // plays.
                    if (getLandingHeader() != null && getLandingHeader().lscsView != null && getLandingHeader().lscsView.getViewTreeObserver() != null) {
                        getLandingHeader().lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The zone check runs on the next layout pass, so a tab switch
                                // that happened before layout still stops playback; players of a
                                // zone that is no longer current are paused instead of resumed.
                                if (!StringUtils.equals(getLandingHeader().lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    getLandingHeader().lscsView.pausePlayers();
                                } else {
                                    if (isVideoCardSliderVisible()) {
                                        getLandingHeader().lscsView.handlePlayerScrollState();
                                    }
                                }
                                // The listener removes itself after one pass, so each
                                // checkVisibility request triggers exactly one play-or-pause
                                // decision rather than one per later layout.
                                getLandingHeader().lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only while it is visible and not closed by opening full
                    // screen; any other state reports no hero show, so the card slider may play.
                    if (isHeroShowViewNotNull() && heroShowView.getVisibility() == View.VISIBLE) {
                        return !heroShowView.isHeroViewClosedByOpenFullScreen();
                    }
                    return false;
                }

                @Override
                public void playCardSlider() {
                    refreshLiveShowCardSlider();
                }
            });
            // Setting this flag after the listener is attached lets the first play request reach
            // the listener.
            setShowVideoCardSlider(true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click detector can reject a click, for example a repeated tap; a
                    // rejected click does nothing, neither navigation nor tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = BeautyLandingFragment.this.getActivity();
                    // Clicks arriving after the fragment has detached from its activity are
                    // dropped, since deeplink execution needs an activity.
                    if (activity == null) return;

                    // deeplink mechanism
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough())) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough()))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    // ga tracking
                    if (getO2OBanner() != null &&
                            getO2OBanner().upperButton != null &&
                            !StringUtils.isNullOrEmpty(getO2OBanner().upperButton.clickThroughUrl) &&
                            getO2OBanner().image != null &&
                            !StringUtils.isNullOrEmpty(getO2OBanner().image.altText)) {
                        String mabsRefId = getO2OBanner().mabsRefId;
                        String o2oBannerClickThrough = getO2OBanner().getUrl();
                        String altText = getO2OBanner().image.altText;
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(o2oBannerClickThrough, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(o2oBannerClickThrough, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;

                    // deeplink mechanism
                    if (getBestDealsBannerObj() != null && !TextUtils.isEmpty(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(((ImageComponent) getBestDealsBannerObj()).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        // ga tracking
                        String refId = getBestDealsBannerObj().mMabsRefId;
                        String clickThroughUrl = ((ImageComponent) getBestDealsBannerObj()).clickThroughUrl;
                        String altText = getBestDealsBannerObj().altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;
                        // The deeplink is executed without checking for empty, unlike the header
                        // banners; parsing and execution handle whatever the banner supplies.
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                                .setAllowExternalBrowser(true)
                                .execute();

                    // Tracking needs banner data; without it the click still navigates above.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        // ga tracking
                        String refId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String clickThroughUrl = mLandingCampaignBanner.getBannerData().getUrl();
                        // Alt text stays empty when the banner has no image, which makes the
                        // labels fall back to "NA" and the promotion id fall back past it.
                        String altText = "";
                        if (mLandingCampaignBanner.getBannerData().image != null) {
                            altText = mLandingCampaignBanner.getBannerData().image.altText;
                        }
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(refId) ? "mabs_false" : "mabs_" + refId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(refId, altText, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(getActivity(), false,
                                "top_banner", getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, refId, clickThroughUrl));

                    }
                }

                @Override
                public void onButton2Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    // The second button only navigates and sends no tracking events.
                    Activity activity = BeautyLandingFragment.this.getActivity();
                    if (activity == null) return;
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }
    }

}
