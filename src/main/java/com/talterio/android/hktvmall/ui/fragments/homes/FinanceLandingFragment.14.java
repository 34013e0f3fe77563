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
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.community.NewsBanner;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalizedCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.finance.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.HeroShowView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;

public class FinanceLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    public class LandingHeader extends BaseLandingHeader {

        public View mRootView;

        @BindView protected StoreOfTheDayView sdvStoreOfTheDayView;
        @BindView protected NewsBanner nbNews;
        @BindView protected PersonalizedCardSliderView pcsView;
        @BindView protected TopCategoriesView topCategoriesView;
        @BindView protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView protected PersonalBannerAd pbaView;
        @BindView protected StoreContentView mStoreContentView;
        @BindView protected StoreVouchersView mStoreVouchersView;
        @BindView public MechanicBannerView mbvMechanicBannerView;
        @BindView protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView protected SimpleDraweeView mHeaderO2OBanner;
        @BindView public View mSearchBlock;
        @BindView public EditText mSearchTextArea;
        @BindView public View mZoneTab2018IconSpace;
        @BindView public View mZoneTab2018TitleSpace;
        @BindView protected EnhancedTopTenView mTopTenView;
        @BindView public YmalView mYmalView;
        @BindView public ThankfulTopTenView thankfulTopTenView;
        @BindView protected HeroShowView heroShowView;
        @BindView protected LiveShowCardSliderView lscsView;
        @BindView protected AdvancePromotionBox mAdvancePromotionBox;

        private LandingHeader(View v) {
            mRootView = v;
            ButterKnife.bind(this, v);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            nbNews.setScreenName(getNewGaScreenName());
            pcsView.setScreenName(getNewGaScreenName());
            lscsView.setZoneName("finance", getCurrentZoneId());
            lscsView.setPlayCardSliderListener(new LiveShowCardSliderView.VideoCardSliderAndHeroCrossCheckListener() {
                @Override
                public void checkViewVisibilityAndPlayVideo() {
                    // The layout listener is attached only when the header, the slider and its
                    // observer all exist; otherwise the call does nothing and no video state
                    // changes.
                    if (getLandingHeader(FinanceLandingFragment.this) != null
                            && getLandingHeader(FinanceLandingFragment.this).lscsView != null
                            && getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver() != null) {
                        getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Players only run while the slider belongs to the current zone
                                if (!StringUtils.equals(getLandingHeader(FinanceLandingFragment.this).lscsView.getZoneId(), ZoneUtils.getCurrentZoneId())) {
                                    // A slider whose zone id differs from the app's current zone
                                    // has its players paused, so video from this landing stops
                                    // once another zone is active.
                                    getLandingHeader(FinanceLandingFragment.this).lscsView.pausePlayers();
                                } else if (callIsVideoCardSliderVisible(FinanceLandingFragment.this)) {
                                    // Scroll-state handling runs only when the slider is both in
                                    // the current zone and reported visible; a slider that is in
                                    // the zone but off screen is left untouched.
                                    getLandingHeader(FinanceLandingFragment.this).lscsView.handlePlayerScrollState();
                                }

                                // The listener removes itself after one pass, so each
                                // checkViewVisibilityAndPlayVideo call reacts to exactly one
                                // layout. Leaving it attached would re-run pause or play on every
                                // later layout of the tree.
                                getLandingHeader(FinanceLandingFragment.this).lscsView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                }

                @Override
                public boolean hasHeroShow() {
                    // A hero show counts only when it exists, is shown and has not been closed by
                    // going full screen. The slider uses this to check against the hero player.
                    return callIsHeroShowViewNotNull(FinanceLandingFragment.this)
                            && heroShowView.getVisibility() == View.VISIBLE
                            && !heroShowView.isHeroViewClosedByOpenFullScreen();
                }

                @Override
                public void playCardSlider() {
                    callRefreshLiveShowCardSlider(FinanceLandingFragment.this);
                }
            });
            // The card slider is flagged as shown once its listener is set, so the first check
            // already has a listener to call back into.
            setShowVideoCardSlider(FinanceLandingFragment.this, true);
            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click handler first asks the shared click detector whether the event
                    // may proceed and drops it if not. This keeps rapid repeated taps from opening
                    // the same deeplink twice.
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    // A detached fragment has no activity, and the deeplink executor needs one, so
                    // the click is ignored in that state.
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // Navigation and tracking are independent. An empty click-through skips
                    // navigation, but the GA and ecommerce events still fire whenever banner data
                    // exists.
                    if (!StringUtils.isNullOrEmpty(getO2OBannerClickThrough(FinanceLandingFragment.this)))
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getO2OBannerClickThrough(FinanceLandingFragment.this))).setAllowExternalBrowser(true).execute();

                    if (getO2OBanner(FinanceLandingFragment.this) != null) {
                        String mabsRefId = getO2OBanner(FinanceLandingFragment.this).mabsRefId;
                        String url = getO2OBanner(FinanceLandingFragment.this).getUrl();
                        // The alt text falls back to "" when the banner has no image. Together
                        // with the "NA" defaults below, this keeps every label field non-empty.
                        // For example, no image and no url give the labels "NA", "NA",
                        // "mabs_false".
                        String imageAltText = (getO2OBanner(FinanceLandingFragment.this).image != null) ? getO2OBanner(FinanceLandingFragment.this).image.altText : "";

                        GTMUtils.gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageAltText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, imageAltText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // Nothing happens at all unless the best-deals banner exists and has a
                    // click-through url. Unlike the O2O banner, its tracking is skipped together
                    // with navigation.
                    if (getBestDealsBannerObj(FinanceLandingFragment.this) != null && !TextUtils.isEmpty(getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl)) {
                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl)).setAllowExternalBrowser(true).execute();

                        String mabsRefId = getBestDealsBannerObj(FinanceLandingFragment.this).mMabsRefId;
                        String url = getBestDealsBannerObj(FinanceLandingFragment.this).clickThroughUrl;
                        String imageAltText = getBestDealsBannerObj(FinanceLandingFragment.this).altText;

                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(imageAltText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, imageAltText, "mabs_false"))
                                .ping(getActivity());

                        // The Kafka promotion ping for best deals sends position 1 and an empty
                        // url, while the top banner below sends position 0 and its real url.
                        KafkaUtils.pingPromotion(getContext(),
                                false,
                                "best_deals",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(imageAltText, 1, mabsRefId, ""));
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override
                public void onButton1Click(String link) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // The top-banner link is opened whatever its content; only the tracking below
                    // depends on banner data being present.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();

                    if (mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        String mabsRefId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        String url = mLandingCampaignBanner.getBannerData().getUrl();
                        String altText = (mLandingCampaignBanner.getBannerData().image != null)
                                ? mLandingCampaignBanner.getBannerData().image.altText
                                : "";

                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        (StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
                                .ping(getActivity());

                        // This ping passes getActivity() where the best-deals ping passes
                        // getContext(). Both are null only when the fragment is detached, and that
                        // case has already returned above.
                        KafkaUtils.pingPromotion(getActivity(),
                                false,
                                "top_banner",
                                getNewGaScreenName(),
                                KafkaUtils.getItemsForSingleItemPromotion(altText, 0, mabsRefId, url));
                    }
                }

                @Override
                public void onButton2Click(String link) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null))
                        return;

                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    // The second button only navigates; it sends no tracking events.
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

        }

        /**
         * Only the campaign banner and the top-ten view are reported for GA impressions. Other
         * header views are not counted by this list.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[] {
                    mLandingCampaignBanner,
                    mTopTenView
            };
        }

        /**
         * One handler serves both partner logos. The store code, name and position set here are
         * shared fragment state, read back through the getters below.
         */
        @OnClick
        protected void goToStorePage(View view) {
            int position;

            switch (view.getId()) {
                case R.id.ivStoreImageA:
                    setStoreCode(FinanceLandingFragment.this, "F0001001");
                    setStoreName(FinanceLandingFragment.this, "Alpine Insurance");
                    position = 0;
                    break;
                case R.id.ivStoreImageB:
                    setStoreCode(FinanceLandingFragment.this, "F0002001");
                    setStoreName(FinanceLandingFragment.this, "Harbour Life");
                    position = 1;
                    break;
                // An unknown view id gives position -1 and leaves the store code and name as they
                // were from any earlier click. The events and the store page then use that earlier
                // store, or the "undefined_store" label if none was set.
                default:
                    position = -1;
            }
            GTMUtils.gaEventBuilder("partner_store_logo")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(getStoreCode(FinanceLandingFragment.this), "undefined_store"))
                    .ping(getActivity());

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "partner_store_logo")
                    .setCreativeScreenName(getNewGaScreenName())
                    .addPromotion(StringUtils.getFirstNonEmptyString(getStoreCode(FinanceLandingFragment.this), "undefined_store"),
                            StringUtils.getFirstNonEmptyString(getStoreName(FinanceLandingFragment.this), "mabs_false"),
                            String.valueOf(position))
                    .ping(getActivity());

            // The store page is pushed into the shared content container with slide animations,
            // using whatever store code the switch left in place.
            StoreEnhancedFragment storeEnhancedFragment = new StoreEnhancedFragment();
            storeEnhancedFragment.setStoreId(getStoreCode(FinanceLandingFragment.this));
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, storeEnhancedFragment, true, false,R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        @OnClick
        protected void searchByKeyward(View v){
            if (!HKTVmall.getClickEventDetector().onEvent(v))
                return;

            // A blank query ends here, before the keyboard is hidden or any event is sent. The
            // field text is read again below rather than kept, so all three uses see the same
            // current text.
            if(TextUtils.isEmpty(mSearchTextArea.getText().toString()))
                return;

            KeyboardUtils.hideKeyboard(getActivity(), mSearchTextArea);
            GTMUtils.gaEventBuilder("search_find")
                    .setCategoryId(getNewGaScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mSearchTextArea.getText().toString(), "NA"))
                    .ping(getActivity());

            AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
            // The search is limited to the "finance" category and tagged with the finance landing
            // referrer.
            fragment.setReferrer(Referrer.Page_LandingFinance);
            fragment.setCatCode("finance");
            fragment.setKeyword(mSearchTextArea.getText().toString());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        }

        /**
         * Only the IME search action runs a search and consumes the event; any other editor action
         * returns false so default handling still applies.
         */
        @OnEditorAction
        protected boolean performSearchPage(TextView v, int actionId, KeyEvent event){
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Passing the TextView here means the click detector sees the editor as the event
                // source.
                searchByKeyward(v);
                return true;
            }
            return false;
        }

        /**
         * Each promotion-box helper is a no-op when the optional box is not in the inflated
         * layout, so callers need not check for it.
         */
        public void setAdvancePromotionBoxViewListener(AdvancePromotionBox.AdvancePromotionBoxListener listener, LandingCommonAdapter.Listener landingCommonAdapterListener, MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.setListeners(listener, landingCommonAdapterListener, marketingLabelCallback);
        }

        public void setupAdvancePromotionBoxView(int backgroundColor, int slidingBackgroundColor) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(backgroundColor, slidingBackgroundColor);
            }
        }

        public void startAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.startSliderAutoGallery();
        }

        public void stopAdvancePromotionBoxSliderAutoGallery() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.stopSliderAutoGallery();
        }

        /**
         * The slider position is stored in the box so that a later setup or restart can resume
         * from it.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null)
                mAdvancePromotionBox.rememberSliderPosition();
        }
    }

}
