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
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.housewares.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

/**
 * Landing fragment for the housewares zone; the header views and their click handlers live in the
 * inner LandingHeader, which is built on the fragment's root view.
 */
public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    /**
     * Inner (non-static) class so its listeners can reach the fragment through
     * HousewaresLandingFragment.this; it must only be created while the fragment is attached,
     * since handlers call getActivity() and getNewGaScreenName().
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.tab_housewares_landing_header_live_show_content_menu_bar_mode_reversed_space_view)
        public View mLiveShowContentMenuBarModeReversedSpaceView;
        @BindView(R.id.tab_housewares_landing_header_hero_show_view)
        protected HeroShowView heroShowView;
        @BindView(R.id.tab_housewares_landing_header_personalized_card_slider_view)
        protected PersonalizedCardSliderView pcsView;

        @BindView(R.id.tab_housewares_landing_header_recommend_brand_view)
        protected HListView mRecommendBrandView;

        @BindView(R.id.tab_housewares_landing_header_categories_view)
        protected CategoriesView mCategoriesView;

        @BindView(R.id.tab_housewares_landing_header_kpl_view)
        protected KOCRecommendationsView kocRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_top_brand_slide_view)
        protected HListView mBrandView;

        @BindView(R.id.tab_housewares_flash_sale_revamp_view)
        protected FlashSaleRevampView mFlashSaleRevampView;

        @BindView(R.id.tab_housewares_landing_header_flash_sale_view)
        protected FlashSaleView mFlashSaleView;

        @BindView(R.id.tab_housewares_advance_promotional_box)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView(R.id.tab_housewares_landing_header_zone_recommendations_view)
        protected ZoneRecommendationsView mZoneRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_zone_repurchase_recommendations_view)
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;

        @BindView(R.id.tab_housewares_landing_header_topcategories_view)
        protected TopCategoriesView topCategoriesView;

        @BindView(R.id.tab_housewares_first_slider)
        protected StickyGallery mMallSliderB;

        @BindView(R.id.tab_housewares_first_slider_tab)
        protected View mMallSliderBLayout;

        @BindView(R.id.tab_housewares_first_slider_PageIndicator)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.tab_housewares_header_slider)
        protected StickyGallery mHeaderMallSlider;

        @BindView(R.id.tab_housewares_header_slider_tab)
        protected View mHeaderMallSilderLayout;

        @BindView(R.id.tab_housewares_header_slider_PageIndicator)
        protected PageIndicator mHeaderMallSliderPageIndicator;

        @BindView(R.id.tab_housewares_landing_header_store_vouchers)
        protected StoreVouchersView mStoreVouchersView;

        @BindView(R.id.tab_housewares_landing_header_store_content_view)
        protected StoreContentView mStoreContentView;

        @BindView(R.id.tab_housewares_landing_header_review_view)
        protected ReviewView mReviewView;

        @BindView(R.id.tab_housewares_landing_header_store_of_the_day)
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView(R.id.tab_housewares_landing_header_lucky_draw_banner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.tab_housewares_landing_header_top_ten_view)
        protected EnhancedTopTenView mTopTenView;

        @BindView(R.id.tab_housewares_landing_content_news_banner)
        protected NewsBanner nbNews;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_a)
        protected LinearLayout mPinkBoxPersonalizedViewSectionA;

        @BindView(R.id.tab_housewares_landing_header_pink_box_recently_view_view)
        protected PinkBoxView mPinkBoxRecentlyViewed;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_b)
        protected LinearLayout mPinkBoxPersonalizedViewSectionB;

        @BindView(R.id.tab_housewares_landing_header_personalized_section_c)
        protected LinearLayout mPinkBoxPersonalizedViewSectionC;

        @BindView(R.id.tab_housewares_landing_header_promotion_entry_image)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.tab_housewares_landing_header_zone_plus_view)
        protected PlusFutureDealsView mPlusFutureDealsView;

        @BindView(R.id.tab_housewares_landing_header_blog_content_view)
        protected BlogContentView bcvBlogContent;

        @BindView(R.id.tab_housewares_landing_header_o2o_banner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.tab_housewares_landing_header_all_promotion_view)
        public AllPromotionView mAllPromotionView;

        @BindView(R.id.tab_housewares_landing_header_ymal_view)
        public YmalView mYmalView;

        @BindView(R.id.tab_housewares_landing_header_ymal_zone2018_title_space_view)
        public View mZoneTab2018TitleSpace;

        @BindView(R.id.tab_housewares_landing_header_ymal_zone2018_icon_space_view)
        public View mZoneTab2018IconSpace;

        /**
         * Bound to the same view id as mTopTenView, so both fields point at one view; a change to
         * either type or id affects both.
         */
        @BindView(R.id.tab_housewares_landing_header_top_ten_view)
        public ThankfulTopTenView thankfulTopTenView;

        @BindView(R.id.tab_housewares_landing_premium_stores_view)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.tab_housewares_landing_live_show_card_slider_view)
        protected LiveShowCardSliderView lscsView;

        @BindView(R.id.tab_housewares_landing_header_mechanic_icon)
        public MechanicBannerView mbvMechanicBannerView;

        @BindView(R.id.tab_housewares_landing_header_mechanic_icon_divider)
        public SimpleDraweeView mMechanicDivider;

        @BindView(R.id.tab_housewares_landing_header_mechanic_review)
        public HListView mMechanicReview;

        @BindView(R.id.tab_housewares_landing_header_pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.tab_housewares_landing_header_cdView)
        public CountdownView cdvCountDownView;

        @BindView(R.id.tab_housewares_landing_mechanic_layout)
        public View mLinearMechanic;
        @BindView(R.id.tab_housewares_landing_mechanic_review_layout)
        public View mLinearMechanicReview;
        @BindView(R.id.tab_housewares_landing_recommend_brand_layout)
        public View mLinearRecommendBrand;
        @BindView(R.id.tab_housewares_landing_famous_brand_layout)
        public View mLinearFamousBrand;

        @BindView(R.id.tab_housewares_rv_live_data)
        public LiveDataRecyclerView mRVLiveData;

        public View mRootView;

        /**
         * Binding must run first: every later line dereferences a bound field, and calling them
         * before ButterKnife.d would throw a NullPointerException.
         */
        private LandingHeader(View mRootView) {
            this.mRootView = mRootView;
            ButterKnife.d(this, mRootView);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());

            // The zone id stored here is compared against the global current zone on each layout
            // pass, so a slider left behind after a zone switch pauses instead of playing.
            lscsView.setZoneName("housewares", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Each link in the chain is checked because the header or slider may be gone
                    // by the time the callback fires; if any is null the check is skipped and
                    // nothing plays.
                    if (!(getLandingHeader(HousewaresLandingFragment.this) == null || getLandingHeader(HousewaresLandingFragment.this).lscsView == null || getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver() == null)) {
                        getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                // Zone mismatch wins over visibility: players are paused even if
                                // the slider is on screen, so video never plays under another
                                // zone's page.
                                if (!StringUtils.equals(getLandingHeader(HousewaresLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    getLandingHeader(HousewaresLandingFragment.this).lscsView.pausePlayers();
                                } else if (checkVideoCardSliderVisible(HousewaresLandingFragment.this)) {
                                    getLandingHeader(HousewaresLandingFragment.this).lscsView.handlePlayerScrollState();
                                }
                                // One-shot listener: it removes itself after the first layout so
                                // repeated layouts do not stack listeners or trigger playback
                                // again.
                                getLandingHeader(HousewaresLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // True only when the hero view exists, is visible and was not closed by going
                    // full screen; the slider uses this to avoid playing at the same time as the
                    // hero show.
                    return isHeroShowViewAvailable(HousewaresLandingFragment.this) && getLandingHeader(HousewaresLandingFragment.this).heroShowView.getVisibility() == View.VISIBLE && !getLandingHeader(HousewaresLandingFragment.this).heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    runRefreshLiveShowCardSlider(HousewaresLandingFragment.this);
                }
            });
            // Marks the card slider as allowed to show once its listener is in place.
            setShowVideoCardSlider(HousewaresLandingFragment.this, true);

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The click event detector can reject the click; when it does the handler
                    // exits before any navigation or tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    // Clicks can arrive after the fragment detaches; with no activity there is
                    // nothing to open a deeplink from.
                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    // Navigation only runs for a non-empty click-through, but tracking below still
                    // runs whenever the banner object exists.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(HousewaresLandingFragment.this))) {
                        DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(getO2OBannerClickThrough(HousewaresLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }

                    if (null != getO2OBanner(HousewaresLandingFragment.this)) {
                        String rcoList = getO2OBanner(HousewaresLandingFragment.this).mabsRefId;
                        String originalClickThrough = getO2OBanner(HousewaresLandingFragment.this).getUrl();
                        // image is read without a null check here, unlike the lucky draw handler
                        // below.
                        String altText = getO2OBanner(HousewaresLandingFragment.this).image.altText;

                        // Empty fields are sent as "NA" and a missing MABS id as "mabs_false", so
                        // every label keeps three parts; e.g. an empty ref id with alt "Sale"
                        // gives "Sale", url, "mabs_false".
                        GTMUtils.gaEventBuilder("o2o_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(originalClickThrough, "NA"),
                                StringUtils.isNullOrEmpty(rcoList) ? "mabs_false" : "mabs_" + rcoList).ping(getActivity());
                        // The promotion id falls back from ref id to alt text to "mabs_false", in
                        // that order.
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(originalClickThrough, "NA"),
                                        StringUtils.getFirstNonEmptyString(rcoList, altText, "mabs_false"))
                                .ping(getActivity());


                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    // Navigation and all tracking need both the banner object and a non-empty URL;
                    // if either is missing the click does nothing.
                    if (getBestDealsBannerObj(HousewaresLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();

                        String mabsRefId = getBestDealsBannerObj(HousewaresLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(HousewaresLandingFragment.this).clickThroughUrl;
                        String altText = getBestDealsBannerObj(HousewaresLandingFragment.this).altText;

                        GTMUtils.gaEventBuilder("app_best_deal_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        // Position 1 and an empty URL are passed for this banner; the top banner
                        // below passes 0 and its URL.
                        KafkaUtils.pingPromotion(getContext(), false, "best_deals", getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 1, mabsRefId, ""));
                    }
                }
            });

            // Button 1 opens the link and sends tracking; button 2 only opens the link.
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String clickThrough) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    // The deeplink opens before the banner data is checked, so navigation happens
                    // even when no tracking data is present.
                    DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String url = mLandingCampaignBanner.getBannerData().getUrl();
                        // A missing image gives empty alt text, which the label then reports as
                        // "NA".
                        String altText = (mLandingCampaignBanner.getBannerData().image != null) ? (mLandingCampaignBanner.getBannerData().image.altText) : "";

                        GTMUtils.gaEventBuilder("app_top_banner").setCategoryId(getNewGaScreenName()).setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                StringUtils.getFirstNonEmptyString(url, "NA"),
                                StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId).ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        // Position 0 is sent for the top banner, with its URL included.
                        KafkaUtils.pingPromotion(getActivity(), false, "top_banner", getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
                    }
                }

                @Override
                public void onButton2Click(String clickThrough) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                    Activity a = getActivity();
                    if (a == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(a, com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser.Parse(clickThrough)).setAllowExternalBrowser(true).execute();
                }
            });
        }

        /**
         * Each AdvancePromotionBox helper below does nothing when the box is not bound, so callers
         * need not check it.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener advancePromotionBoxListener,
                                                       LandingCommonAdapter.Listener productViewBinderHelperListener,
                                                       MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(advancePromotionBoxListener, productViewBinderHelperListener, marketingLabelCallback);
            }
        }

        /**
         * Both multipliers are passed straight to the slider setup without checks.
         */
        public void setupAdvancePromotionBoxView(int horizontalMultiplier, int verticalMultiplier) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(horizontalMultiplier, verticalMultiplier);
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

        @Override
        public View[] getGaImpressionViewList() {
            // Only the lucky draw banner and the top ten view are reported for impression
            // tracking; other header views are not listed.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }
    }
}
