package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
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
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.ZoneRepurchaseRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.macau.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

public class MacauLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingCampaignBanner mO2OBanner;

    public class LandingHeader extends BaseLandingHeader {
        @BindView
        protected LiveShowCardSliderView lscsView;
        @BindView
        protected AdvancePromotionBox mAdvancePromotionBox;
        @BindView
        protected SimpleDraweeView mBestDeals;
        @BindView
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView
        protected NewsBanner mNewsBanner;
        @BindView
        protected SimpleDraweeView mO2OBanner;
        @BindView
        protected StoreVouchersView mPromotedStoresVoucher;
        @BindView
        public ThankfulTopTenView mPromotedTop10;
        @BindView
        protected LiveDataRecyclerView mRVLiveData;
        @BindView
        public View mRecommendBrandLinearLayout;
        @BindView
        protected HListView mRecommendBrandListView;
        @BindView
        protected ReviewView mReviewView;
        @BindView
        public View mSearchBlock;
        @BindView
        public EditText mSearchTextArea;
        @BindView
        protected View mSliderA;
        @BindView
        protected StickyGallery mSliderALinearLayout;
        @BindView
        protected PageIndicator mSliderAPageIndicator;
        @BindView
        protected StickyGallery mSliderB;
        @BindView
        protected View mSliderBLinearLayout;
        @BindView
        protected PageIndicator mSliderBPageIndicator;
        @BindView
        protected StoreContentView mStoreContent;
        @BindView
        protected TopCategoriesView mTopCategoriesPages;
        @BindView
        protected EnhancedTopTenView mTopProductsQuery;
        @BindView
        protected ZoneRecommendationsView mZoneRecommendationsView;
        @BindView
        protected ZoneRepurchaseRecommendationsView mZoneRepurchaseRecommendationsView;
        @BindView
        public View mZoneTab2018IconSpace;
        @BindView
        public View mZoneTab2018TitleSpace;
        @BindView
        public MechanicBannerView mbvMechanicBanner;
        @BindView
        protected PersonalizedCardSliderView pcsView;

        public View mRootView;

        /**
         * Binding must come before any field use, since every view reference below is filled in by
         * ButterKnife.
         */
        private LandingHeader(View view) {
            super();
            mRootView = view;
            ButterKnife.d(this, view);

            mNewsBanner.setScreenName(getNewGaScreenName());
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            // The slider records the zone it was built for; the layout check above compares
            // against this id.
            lscsView.setZoneName("macau", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public boolean hasHeroShow() {
                    // This landing page has no hero show, so the card slider never yields to one
                    // and may always drive its own playback.
                    return false;
                }

                @Override
                public void playCardSlider() {
                    MacauLandingFragment.callRefreshLiveShowCardSlider(MacauLandingFragment.this);
                }

                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // Each link in the chain is checked because the header or its slider can be
                    // absent when this callback arrives, and a dead view tree observer cannot take
                    // a listener.
                    if (MacauLandingFragment.getLandingHeader(MacauLandingFragment.this) != null
                            && MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView != null
                            && MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The slider stores the zone it was created for; if the user has
                                // switched to another zone since, its videos are paused rather
                                // than played, so a hidden zone never plays audio.
                                if (!StringUtils.equals(MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.pausePlayers();
                                } else {
                                    // Even in the current zone, playback state is only updated
                                    // when the slider is actually on screen, as judged by the
                                    // fragment.
                                    if (MacauLandingFragment.callIsVideoCardSliderVisible(MacauLandingFragment.this)) {
                                        MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.handlePlayerScrollState();
                                    }
                                }
                                // Remove listener to prevent multiple callback call.
                                MacauLandingFragment.getLandingHeader(MacauLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }
            });
            // Marks the video card slider as shown for this fragment once the header and its
            // listener exist.
            MacauLandingFragment.setIsShowVideoCardSlider(MacauLandingFragment.this, true);

            mO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click handler first asks the shared click detector; a rejected event,
                    // such as a repeated tap, does nothing at all, neither navigation nor
                    // tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    // The fragment may be detached when the click arrives; deep links need a live
                    // activity, so the click is dropped.
                    if (activity == null) {
                        return;
                    }
                    // Navigation and tracking are independent: an empty deeplink skips navigation
                    // but the banner click is still tracked if banner data exists.
                    if (!StringUtils.isNullOrEmpty(MacauLandingFragment.getO2OBannerDeeplink(MacauLandingFragment.this))) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(MacauLandingFragment.getO2OBannerDeeplink(MacauLandingFragment.this))).setAllowExternalBrowser(true).execute();
                    }
                    if (MacauLandingFragment.getO2OBanner(MacauLandingFragment.this) != null) {
                        final String mabsRefId = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).mabsRefId;
                        final String url = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).getUrl();
                        // A banner without an image gives an empty alt text, which the label below
                        // turns into "NA".
                        final String altText = MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).image != null ? MacauLandingFragment.getO2OBanner(MacauLandingFragment.this).image.altText : "";
                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });
            mBestDeals.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    ImageComponent bannerObj = MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this);
                    // With no banner data or an empty click-through URL the click does nothing,
                    // including no tracking, unlike the O2O banner which tracks regardless of its
                    // link.
                    if (bannerObj != null && !TextUtils.isEmpty(bannerObj.clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bannerObj.clickThroughUrl)).setAllowExternalBrowser(true).execute();
                        String mabsRefId = MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).mMabsRefId;
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(MacauLandingFragment.getBestDealsBannerObj(MacauLandingFragment.this).clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(bannerObj.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, bannerObj.altText, "mabs_false"))
                                .ping(getActivity());
                        // The best-deals item is reported at position 1 with an empty URL; the top
                        // banner below reports position 0 with its button URL.
                        KafkaUtils.pingPromotion(getContext(), false, "best_deals",
                                getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(bannerObj.altText, 1, mabsRefId, ""));
                    }
                }
            });
            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                    // Only button 1 is tracked; button 2 only navigates. The tracked URL comes
                    // from the banner data, not from the url argument used for navigation.
                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        final String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        final String button1Url = mLandingCampaignBanner.getBannerData().getUrl();
                        final String altText = mLandingCampaignBanner.getBannerData().image != null ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(button1Url, "NA"),
                                        StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : ("mabs_" + mabsRefId))
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(button1Url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());
                        KafkaUtils.pingPromotion(MacauLandingFragment.this.getActivity(), false, "top_banner",
                                getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, button1Url));
                    }
                }

                @Override
                public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }

        @Override
        public View[] getGaImpressionViewList() {
            // Only the campaign banner and the top-products view are reported for impression
            // tracking.
            return new View[]{mLandingCampaignBanner, mTopProductsQuery};
        }

        /**
         * Only the keyboard's search action triggers a search; returning false for other actions
         * leaves them to the default handling.
         */
        @OnEditorAction
        protected boolean performSearchPage(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchByKeyword(v);
                return true;
            }
            return false;
        }

        /**
         * The advance promotion box binding may be absent in some layouts, so this and the other
         * box helpers do nothing when it is null.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        @OnClick
        protected void searchByKeyword(View v) {
            if (!HKTVmall.getClickEventDetector().onEvent(v)) {
                return;
            }

            // An empty query neither searches nor is tracked.
            if (TextUtils.isEmpty(mSearchTextArea.getText().toString())) {
                return;
            }

            // The keyboard is hidden before navigating so it does not stay open over the results
            // page.
            KeyboardUtils.hideKeyboard(getActivity(), mSearchTextArea);
            GTMUtils.gaEventBuilder("search_find")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSearchTextArea.getText().toString(), "NA"))
                    .ping(getActivity());

            // Results are limited to the "macau" category and credited to the Macau landing
            // referrer; the transaction is added to the back stack so Back returns here.
            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            fragment.setReferrer(Referrer.Page_LandingMacau);
            fragment.setCatCode("macau");
            fragment.setKeyword(mSearchTextArea.getText().toString());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener promotionBoxListener, LandingCommonAdapter.Listener listener, MarketingLabelCallback callback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(promotionBoxListener, listener, callback);
            }
        }

        public void setupAdvancePromotionBoxView(int advancePromotionBoxType, int advancePromotionBoxDateRange) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(advancePromotionBoxType, advancePromotionBoxDateRange);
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
