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
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.mother.YmalView;

import it.sephiroth.android.library.widget.HListView;

public class MotherLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback
        , PromoEnlargeActivity.ClickHeaderPromoBannerListener
        , HKTVmallEvent.Listener {

    public class LandingHeader extends BaseLandingHeader {

        @BindView
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

        @BindView
        protected NewsBanner nbNews;

        @BindView
        protected HListView mRecommendBrandView;

        @BindView
        protected PersonalizedCardSliderView pcsView;

        @BindView
        protected HeroShowView heroShowView;

        @BindView
        protected LiveShowCardSliderView lscsView;

        @BindView
        protected StoreContentView mStoreContentView;

        @BindView
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView
        protected StoreVouchersView mStoreVouchersView;

        @BindView
        protected TopCategoriesView topCategoriesView;

        @BindView
        protected ZoneRecommendationsView mZoneRecommendationsView;

        @BindView
        protected PremiumStoresView mPremiumStoresView;

        @BindView
        public ThankfulTopTenView thankfulTopTenView;

        @BindView
        protected EnhancedTopTenView mTopTenView;

        public View mRootView;

        @BindView
        protected ReviewView mReviewView;

        @BindView
        public LiveDataRecyclerView mRVLiveData;

        @BindView
        protected PersonalBannerAd pbaView;

        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView
        public View mZoneTab2018TitleSpace;

        @BindView
        public View mZoneTab2018IconSpace;

        @BindView
        public YmalView mYmalView;

        @BindView
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView
        public MechanicBannerView mbvMechanicBannerView;

        @BindView
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        private LandingHeader(View rootView) {
            mRootView = rootView;
            // ButterKnife.d binds every @BindView field from rootView, so it must run before any
            // field below is touched; each listener set afterwards depends on these fields being
            // non-null.
            ButterKnife.d(this, rootView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("mothernbaby",getCurrentZoneId());

            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Every link in the chain is checked because the callback can arrive after the
                    // header or its slider is gone; returning early skips the layout listener
                    // entirely.
                    if (getLandingHeader(MotherLandingFragment.this) == null || getLandingHeader(MotherLandingFragment.this).lscsView == null || getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver() == null) {
                        return;
                    }
                    // The layout listener defers the visibility check until the slider has been
                    // measured and placed, since checking visibility before layout would see stale
                    // bounds.
                    getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The zone is compared on every first layout because the header can
                            // outlive a zone switch; a slider whose zone id no longer matches the
                            // current zone pauses its players instead of resuming them.
                            if (!StringUtils.equals(getLandingHeader(MotherLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                getLandingHeader(MotherLandingFragment.this).lscsView.pausePlayers();
                            } else if (checkVideoCardSliderVisible(MotherLandingFragment.this)) {
                                getLandingHeader(MotherLandingFragment.this).lscsView.handlePlayerScrollState();
                            }
                            // One-shot: only react to the first layout pass
                            getLandingHeader(MotherLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when its view exists, is VISIBLE, and was not closed
                    // by opening full screen; a hidden or closed hero returns false so the card
                    // slider may play on its own.
                    return checkHeroShowViewNotNull(MotherLandingFragment.this) && getLandingHeader(MotherLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && (!getLandingHeader(MotherLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen());
                }

                @Override
                public void playCardSlider() {
                    runRefreshLiveShowCardSlider(MotherLandingFragment.this);
                }
            });
            // The card slider flag is set only after its listener is installed, so anything
            // reacting to the flag finds the callbacks in place.
            setShowVideoCardSlider(MotherLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click handler first asks the shared click detector; a rejected event
                    // returns before navigation or tracking, so rapid repeated taps fire neither.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    // The fragment may be detached when the click arrives; with no Activity there
                    // is nothing to launch the deeplink from, so the click is dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // An empty or null click-through skips navigation, but tracking below still
                    // runs whenever the O2O banner object exists.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(MotherLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(MotherLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (getO2OBanner(MotherLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(MotherLandingFragment.this).mabsRefId;
                        String clickUrl = getO2OBanner(MotherLandingFragment.this).getUrl();
                        // A missing image yields an empty alt text, which the label fallbacks then
                        // turn into "NA" or the next candidate.
                        String altText = getO2OBanner(MotherLandingFragment.this).image != null ? getO2OBanner(MotherLandingFragment.this).image.altText : "";
                        // The third label part is "mabs_" plus the ref id, or "mabs_false" when
                        // the id is null or empty; for example id "123" gives "mabs_123".
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());

                        // The promotion's second field takes the first non-empty of ref id, alt
                        // text, then "mabs_false", so an empty id with alt text "Sale" records
                        // "Sale".
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefId,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // Navigation and both tracking events run only together here: a null banner
                    // object or an empty click-through URL skips all of them.
                    if (getBestDealsBannerObj(MotherLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl)) {

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true)
                                .execute();

                        String mabsRefID = getBestDealsBannerObj(MotherLandingFragment.this).mMabsRefId;
                        String clickThroughURL = getBestDealsBannerObj(MotherLandingFragment.this).clickThroughUrl;
                        String altText = getBestDealsBannerObj(MotherLandingFragment.this).altText;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ),
                                        StringUtils.getFirstNonEmptyString(
                                                clickThroughURL,
                                                "NA"
                                        ),
                                        StringUtils.isNullOrEmpty(mabsRefID) ? "mabs_false" : "mabs_" + mabsRefID)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickThroughURL,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefID,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {

                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    // The URL comes from the banner and is handed to the parser as-is; external
                    // browser opening is allowed for both buttons.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Only button 1 is tracked, and only when the banner and its data are present;
                    // navigation above has already happened regardless.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String clickUrl = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = mLandingCampaignBanner.getBannerData().image != null ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(
                                        altText,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(
                                        clickUrl,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        mabsRefId,
                                        altText,
                                        "mabs_false"
                                ))
                                .ping(getActivity());

                        // Besides the two GTM events, button 1 also reports a single-item
                        // promotion to Kafka at position 0 with the same alt text, ref id and URL.
                        KafkaUtils.pingPromotion(getActivity(), false, "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, clickUrl));
                    }
                }

                @Override
                public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });


        }

        /**
         * Only the campaign banner and the top ten view are reported for impression tracking;
         * other header views are left out.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[]{mLandingCampaignBanner,mTopTenView};
        }

        /**
         * Each slider wrapper below tolerates a missing promotion box and silently does nothing
         * when it is absent.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener kccListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(listener, kccListener, marketingLabelCallback);
            }
        }

        /**
         * count and spaceNum are passed straight to the box's slider setup without any checks
         * here.
         */
        public void setupAdvancePromotionBoxView(int count, int spaceNum) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(count, spaceNum);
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
