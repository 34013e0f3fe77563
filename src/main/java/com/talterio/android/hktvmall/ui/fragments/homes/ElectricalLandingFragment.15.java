package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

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
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PlusFutureDealsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.electrical.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class ElectricalLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    public class LandingHeader extends BaseLandingHeader {

        @BindView() protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView() protected SimpleDraweeView mHeaderO2OBanner;
        @BindView() protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView() protected NewsBanner nbNews;
        @BindView() protected PersonalizedCardSliderView pcsView;
        @BindView() protected LiveShowCardSliderView lscsView;
        @BindView() protected HeroShowView heroShowView;
        @BindView public LiveDataRecyclerView mRVLiveData;

        @BindView() protected TopCategoriesView topCategoriesView;

        @BindView() protected View mMallSliderBLayout;
        @BindView() protected StickyGallery mMallSliderB;
        @BindView() protected PageIndicator mMallSliderBPageIndicator;
        @BindView() protected StoreContentView mStoreContentView;

        @BindView() protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView() protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

        @BindView() protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView() protected StoreVouchersView mStoreVouchersView;
        @BindView() protected ReviewView mReviewView;
        @BindView() protected EnhancedTopTenView mTopTenView;

        @BindView() protected HListView mRecommendBrandView;
        @BindView() protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView() protected PremiumStoresView mPremiumStoresView;
        @BindView() public MechanicBannerView mbvMechanicBannerView;
        @BindView() public HListView mMechanicReview;

        @BindView public YmalView mYmalView;

        @BindView() protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView() protected PersonalBannerAd pbaView;
        @BindView public ThankfulTopTenView thankfulTopTenView;

        @BindView public SimpleDraweeView mMechanicDivider;
        @BindView public View mLinearMechanicReview;
        @BindView public View mLinearRecommendBrand;
        @BindView public View mLinearMechanic;

        @BindView public View mZoneTab2018TitleSpace;
        @BindView public View mZoneTab2018IconSpace;
        @BindView public View mLiveShowContentMenuBarModeReversedSpaceView;

        public View mRootView;

        private LandingHeader(View headerView) {
            mRootView = headerView;

            ButterKnife.bind(ElectricalLandingFragment.LandingHeader.this, headerView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            // The slider is tagged with the current zone id at construction. The layout check
            // below compares against this stored id to notice a later zone change.
            lscsView.setZoneName("homenfamily", getCurrentZoneId());

            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void playCardSlider() {
                    callRefreshLiveShowCardSlider(ElectricalLandingFragment.this);
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when the view exists, is VISIBLE, and was not closed
                    // by opening full screen. A hidden or dismissed hero view then does not stop
                    // the card slider from playing.
                    return callIsHeroShowViewNotNull(ElectricalLandingFragment.this) && heroShowView.getVisibility() == View.VISIBLE && !heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Every step re-fetches the header through getLandingHeader and checks each
                    // link for null, because this callback can run after the header or slider has
                    // been torn down. If any link is null, the check is skipped and no layout
                    // listener is added.
                    if (getLandingHeader(ElectricalLandingFragment.this) != null && getLandingHeader(ElectricalLandingFragment.this).lscsView != null && getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        // The check is put off until the next global layout, so visibility and
                        // scroll state are read after the slider has been measured and placed, not
                        // while the layout is still pending.
                        getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // If the slider's zone no longer matches the current zone, its
                                // players are paused and not resumed. This holds even when the
                                // slider is visible.
                                if (!StringUtils.equals(getLandingHeader(ElectricalLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    // just in case zone changed, pause the video players
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.pausePlayers();
                                } else if (callIsVideoCardSliderVisible(ElectricalLandingFragment.this)) {
                                    getLandingHeader(ElectricalLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                // The listener removes itself after the first layout pass. Without
                                // this, it would fire on every later layout and keep re-triggering
                                // play or pause. Each call to checkViewVisibilityAndPlayVideo adds
                                // one new one-shot listener.
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            });
            // Card slider playback is switched on only after the cross-check listener above is
            // attached, so the slider always has a way to consult the hero show.
            setShowVideoCardSlider(ElectricalLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Each click handler first asks the click event detector. If it rejects the
                    // event, the click is dropped with no navigation and no analytics. Handlers
                    // also stop when the fragment is detached and getActivity() returns null.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    // Navigation happens only when a click-through URL exists, but analytics below
                    // are still sent whenever the banner object is non-null. A banner with no URL
                    // is therefore tracked without any navigation.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(ElectricalLandingFragment.this))) {
                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(getO2OBannerClickThrough(ElectricalLandingFragment.this)))
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    if (getO2OBanner(ElectricalLandingFragment.this) != null) {
                        String mabsId = getO2OBanner(ElectricalLandingFragment.this).mabsRefId;
                        String url = getO2OBanner(ElectricalLandingFragment.this).getUrl();
                        // A missing image gives an empty name, which the getFirstNonEmptyString
                        // fallbacks then turn into "NA" or "mabs_false".
                        String name = getO2OBanner(ElectricalLandingFragment.this).image != null ? getO2OBanner(ElectricalLandingFragment.this).image.altText : "";
                        //analytic
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId)?"mabs_false":"mabs_" + mabsId)
                                .ping(getActivity());
                        // The promotion id falls back from mabsId, to name, to "mabs_false". For
                        // example, an empty mabsId with name "Sale" gives "Sale".
                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, name, "mabs_false"))
                                .ping(getActivity());
                    }

                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    // Unlike the O2O banner, both navigation and all analytics here are gated on a
                    // non-empty clickThroughUrl, so a banner without a URL sends nothing at all.
                    if (getBestDealsBannerObj(ElectricalLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        String mabsId = getBestDealsBannerObj(ElectricalLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(ElectricalLandingFragment.this).clickThroughUrl;
                        String name = getBestDealsBannerObj(ElectricalLandingFragment.this).altText;

                        //analytic
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsId)?"mabs_false":"mabs_" + mabsId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsId, name, "mabs_false"))
                                .ping(getActivity());
                        // The Kafka item is built with position 1 and an empty URL. The top banner
                        // below uses position 0 and passes the banner URL.
                        KafkaUtils.pingPromotion(
                                getContext(),
                                false,
                                "best_deals",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(name, 1, mabsId, ""));
                    }

                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                    // The deeplink is executed from the button's url argument before the banner
                    // data is checked. Navigation therefore still happens when the banner data is
                    // null; only the analytics are skipped.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String promoId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String bannerURL = mLandingCampaignBanner.getBannerData().getUrl();
                        String name = mLandingCampaignBanner.getBannerData().image != null ?  mLandingCampaignBanner.getBannerData().image.altText : "";

                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(bannerURL, "NA"),
                                        StringUtils.isNullOrEmpty(promoId)?"mabs_false":"mabs_" + promoId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(bannerURL, "NA"),
                                        StringUtils.getFirstNonEmptyString(promoId, name, "mabs_false"))
                                .ping(getActivity());

                        KafkaUtils.pingPromotion(
                                getActivity() ,
                                false,
                                "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(name, 0, promoId, bannerURL));
                    }
                }

                // The second button only navigates. No analytics are sent for it.
                @Override
                public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    Activity activity = getActivity();
                    if (activity == null) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Only the campaign banner and the top ten view are reported for GA impression
            // tracking. Other header sections are not included.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }

        /**
         * Sets listeners for the advance promotion box
         *
         * @param sliderListener
         * @param vouchersListener
         */
        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener sliderListener,
                                                       LandingCommonAdapter.Listener vouchersListener, MarketingLabelCallback marketingLabelCallback){
            if (null != mAdvancePromotionBox){
                mAdvancePromotionBox.setListeners(sliderListener, vouchersListener, marketingLabelCallback);
            }
        }

        /**
         * Sizes the promotion box slider from the two promo group counts. This does nothing if the
         * box is absent.
         */
        public void setupAdvancePromotionBoxView(int promoGroupType1Size, int promoGroupType2Size) {
            if (null != mAdvancePromotionBox) {
                mAdvancePromotionBox.setupSlider(promoGroupType1Size, promoGroupType2Size);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.startSliderAutoGallery();
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.stopSliderAutoGallery();
        }

        /**
         * Saves the slider position so it can be restored later. Like the other box helpers, it is
         * a no-op when the box is null.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (null != mAdvancePromotionBox) mAdvancePromotionBox.rememberSliderPosition();
        }
    }
}
