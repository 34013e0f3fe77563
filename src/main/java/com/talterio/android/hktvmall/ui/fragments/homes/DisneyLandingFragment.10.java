package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneyMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetDisneySkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.LiveDataRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MechanicBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.PremiumStoresView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreVouchersView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.ThankfulTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.EnhancedTopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.StoreContentView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.disney.YmalView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

@Deprecated
public class DisneyLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {
    /**
     * Lazy load
     */
    private boolean mCalling = false;
    /**
     * -1 means no page has been requested yet; requireLazyLoadData increments it before every
     * fetch.
     */
    private int mLazyLoadMixAndMatchCurrentIndex = -1;
    private int mLazyLoadSkuCurrentIndex = -1;
    /**
     * Once true, requireLazyLoadData moves on to the SKU list.
     */
    private boolean mLazyLoadMixAndMatchEnded = false;
    private boolean mLazyLoadSkuEnded = false;
    private GetDisneyMixAndMatchPromotionCaller mGetDisneyMixAndMatchPromotionCaller;
    private GetDisneySkuPromotionCaller mGetDisneySkuPromotionCaller;
    private String mTopProductsSearchQuery = "";


    private LandingHeader mLandingHeader;

    /**
     * Sends a promotion view impression for the O2O banner. The promotion id prefers the MABS
     * reference id, then the image alt text, then "mabs_false". Both stay empty when the banner
     * has no image, so such a banner is always reported as "mabs_false".
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner o2oBanner) {
        if (o2oBanner == null)
            return;
        String creative = "";
        String id = "";
        // The MABS id is read only inside this check, so a banner without an image sends no id
        // even when mabsRefId is set.
        if (o2oBanner.image != null) {
            id = o2oBanner.mabsRefId;
            creative = o2oBanner.image.altText;
        }
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(
                        StringUtils.getFirstNonEmptyString(o2oBanner.getUrl(), "NA"),
                        StringUtils.getFirstNonEmptyString(id,
                                creative, "mabs_false")
                )
                .ping(getActivity());
    }

    private LandingCampaignBanner mO2OBanner;
    private String mO2OBannerClickThrough;

    private ImageComponent mBestDealsBannerObj;

    @Override
    protected void requireLazyLoadData() {
        // Only one page request may be in flight; setCallingNext(true) marks the request so
        // repeated scroll triggers return here until the result arrives.
        if (mCalling)
            return;
        setCallingNext(true);
        // Mix-and-match pages are fetched first; SKU pages start only once mix-and-match reports
        // its end, and the terminal call is reached only when both lists are exhausted.
        if (!mLazyLoadMixAndMatchEnded) {
            // A null caller leaves the calling flag set and requests nothing.
            if (mGetDisneyMixAndMatchPromotionCaller != null) {
                // The index starts at -1, so the pre-increment makes the first request ask for
                // page 0 and each later call ask for the next page.
                mGetDisneyMixAndMatchPromotionCaller.fetch(++mLazyLoadMixAndMatchCurrentIndex);
            }
        } else if (!mLazyLoadSkuEnded) {
            if (mGetDisneySkuPromotionCaller != null) {
                // Same -1 start as the mix-and-match index, so the first SKU request is page 0.
                mGetDisneySkuPromotionCaller.fetch(++mLazyLoadSkuCurrentIndex);
            }
        } else {
            terminalLazyLoad();
        }
    }

    /**
     * Wires the shared content menu bar for this page. It does nothing once the fragment is
     * detached from its activity.
     */
    public void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        // The listener is set outside the UI-thread block. When the zone bar collapses, both
        // header spacers are shown. When it expands, only the title spacer remains.
        ContainerUtils
                .S_CONTENT_CONTAINER
                .getContentMenuBar()
                .setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
                    @Override
                    public void onZoneLayoutChange(boolean isExpanded) {
                        if (mLandingHeader != null) {
                            if (isExpanded) {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.GONE);
                            } else {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // Mode switching and handler setup are posted to the UI thread because they change the
        // menu bar views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // menu bar mode depends on whether this is the only fragment in the container
                int mode = 102;
                if (FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1) {
                    // 101 is used only when this fragment is the single one in the content
                    // container; otherwise 102.
                    mode = 101;
                }
                ContainerUtils
                        .S_CONTENT_CONTAINER
                        .getContentMenuBar()
                        .switchMode(mode, 216, getSaveAreaTop());

                // Each handler receives the activity at the time run() executes, not when
                // setContentMenu was called.
                ContainerUtils
                        .S_CONTENT_CONTAINER
                        .getContentMenuBar()
                        .setDefaultActionHandlers(
                                new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                new DefaultShowSearchPanelHandler(getActivity()),
                                new DefaultLiveChatHandler(getActivity())
                        );
            }
        });
    }

    @Override
    protected Bundle storeState(Bundle inState, Bundle outState) {
        outState = super.storeState(inState, outState);
        // The lazy-load page indexes, end flags and top products query are saved so a restored
        // fragment resumes paging where it stopped and does not refetch or skip pages.
        outState.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
        outState.putInt("B", mLazyLoadSkuCurrentIndex);
        outState.putBoolean("C", mLazyLoadMixAndMatchEnded);
        outState.putBoolean("D", mLazyLoadSkuEnded);
        outState.putString("E", mTopProductsSearchQuery);
        return outState;
    }

    @Override
    protected String getNewGaScreenName() {
        return "disney";
    }

    /**
     * View holder for the landing header, bound with ButterKnife against the given root view. Its
     * click listeners read the fragment's O2O and best-deals banner fields when they fire, so
     * those fields can be set after construction.
     */
    public class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.rlHeaderline)
        protected RelativeLayout mRelativeHeader;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.cvCategories)
        protected CategoriesView mCategoriesView;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;

        @BindView(R.id.incBSlider)
        protected View mMallSliderBLayout;
        @BindView(R.id.glyMallGalleryB)
        protected StickyGallery mMallSliderB;
        @BindView(R.id.piMallGalleryBDot)
        protected PageIndicator mMallSliderBPageIndicator;

        @BindView(R.id.psPremiumStores)
        protected PremiumStoresView mPremiumStoresView;

        @BindView(R.id.cdvCountDownView)
        public CountdownView cdvCountDownView;

        @BindView(R.id.pbaView)
        protected PersonalBannerAd pbaView;

        @BindView(R.id.mbvMechanicBannerView)
        public MechanicBannerView mbvMechanicBannerView;

        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;

        @BindView(R.id.sdvStoreOfTheDayView)
        protected StoreOfTheDayView sdvStoreOfTheDayView;

        @BindView(R.id.thvTopHundred)
        protected EnhancedTopTenView mTopTenView;


        @BindView(R.id.svStoreVoucherView)
        protected StoreVouchersView mStoreVouchersView;
        @BindView(R.id.rvStoreContentView)
        protected StoreContentView mStoreContentView;
        @BindView(R.id.rvReview)
        protected ReviewView mReviewView;
        @BindView(R.id.llRecommendBrand)
        public View mLinearRecommendBrand;
        @BindView(R.id.hlvRecommendBrand)
        protected HListView mRecommendBrandView;
        @BindView(R.id.llFamousBrand)
        public View mLinearFamousBrand;
        @BindView(R.id.hlvFamousBrand)
        protected HListView mBrandView;

        @BindView(R.id.llMechanicReview)
        public View mLinearMechanicReview;
        @BindView(R.id.hlvMechanicReview)
        public HListView mMechanicReview;

        @BindView(R.id.ivO2OBanner)
        protected SimpleDraweeView mHeaderO2OBanner;

        @BindView(R.id.rlSkuPromoTitleBar)
        public View mSkuPromoTitleBar;

        @BindView(R.id.ttvTopTenView)
        public ThankfulTopTenView thankfulTopTenView;
        @BindView(R.id.vYmalView)
        public YmalView mYmalView;

        @BindView(R.id.apvAllPromotion)
        public AllPromotionView mAllPromotionView;


        @BindView(R.id.rvLiveData)
        public LiveDataRecyclerView mRVLiveData;

        @BindView(R.id.apAdvancedPromotion)
        protected AdvancePromotionBox mAdvancePromotionBox;

        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;

        public View mRootView;

        @Override
        public View[] getGaImpressionViewList() {
            // Only the campaign banner and the top-ten view take part in GA impression tracking.
            return new View[]{mLandingCampaignBanner, mTopTenView};
        }

        /**
         * The AdvancePromotionBox helpers below do nothing when the box is not bound.
         */
        public void rememberAdvancePromotionBoxSliderPosition() {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.rememberSliderPosition();
            }
        }

        public void setAdvancePromotionBoxViewListener(
                AdvancePromotionBox.AdvancePromotionBoxListener promotionBoxListener,
                LandingCommonAdapter.Listener commonListener,
                MarketingLabelCallback marketingLabelCallback) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setListeners(
                        promotionBoxListener,
                        commonListener,
                        marketingLabelCallback
                );
            }
        }

        public void setupAdvancePromotionBoxView(int slideCountdown, int slideDelay) {
            if (mAdvancePromotionBox != null) {
                mAdvancePromotionBox.setupSlider(
                        slideCountdown,
                        slideDelay
                );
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

        /**
         * ButterKnife.bind must run before any bound field is used. The campaign banner and the
         * two image views are dereferenced directly below, so the layout must contain them.
         */
        private LandingHeader(View rootView) {
            mRootView = rootView;
            ButterKnife.bind(this, rootView);

            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());

            mHeaderO2OBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click detector can reject an event, for example a repeated click, and
                    // then the whole click is ignored, including tracking.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Navigation is skipped when no click-through is set, but tracking still fires
                    // when banner data exists.
                    if (!StringUtils.isNullOrEmpty(mO2OBannerClickThrough)) {
                        Bundle bundle = DeeplinkParser.Parse(mO2OBannerClickThrough);
                        DeeplinkExecutor
                                .Create(activity, bundle)
                                .setAllowExternalBrowser(true)
                                .execute();
                    }

                    // This click sends two events: a GA event whose label uses alt text, URL and
                    // "mabs_<id>", and an ecommerce promotion click whose id prefers the MABS id
                    // over the alt text.
                    if (mO2OBanner != null) {
                        String id = mO2OBanner.mabsRefId;
                        String url = mO2OBanner.getUrl();
                        String creative = "";
                        if (mO2OBanner.image != null) {
                            creative = mO2OBanner.image.altText;
                        }
                        GTMUtils
                                .gaEventBuilder("o2o_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(creative, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "o2o_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(
                                                id, creative, "mabs_false")
                                )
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
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Both navigation and tracking need a non-empty click-through URL, so a banner
                    // without one does nothing on click.
                    if (mBestDealsBannerObj != null && !TextUtils.isEmpty(mBestDealsBannerObj.clickThroughUrl)) {
                        Bundle bundle = DeeplinkParser.Parse(mBestDealsBannerObj.clickThroughUrl);
                        DeeplinkExecutor
                                .Create(activity, bundle)
                                .setAllowExternalBrowser(true)
                                .execute();

                        String id = mBestDealsBannerObj.mMabsRefId;
                        String url = mBestDealsBannerObj.clickThroughUrl;
                        String creative = mBestDealsBannerObj.altText;
                        GTMUtils
                                .gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(creative, "NA"),
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                .ping(getActivity());

                        // The ecommerce promotion name here is "app_best_deals", while the GA
                        // event above uses "app_best_deal_banner".
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "app_best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(
                                        StringUtils.getFirstNonEmptyString(url, "NA"),
                                        StringUtils.getFirstNonEmptyString(
                                                id, creative, "mabs_false")
                                )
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
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The deeplink comes from the banner callback and is parsed without checking
                    // for empty input.
                    Bundle bundle = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor
                            .Create(activity, bundle)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Tracking reads the banner data after navigation has started, and is skipped
                    // when the banner holds no data.
                    if (mLandingCampaignBanner != null) {
                        if (mLandingCampaignBanner.getBannerData() != null) {
                            String id = mLandingCampaignBanner.getBannerData().mabsRefId;
                            String url = mLandingCampaignBanner.getBannerData().getUrl();
                            String creative = "";
                            if (mLandingCampaignBanner.getBannerData().image != null) {
                                creative = mLandingCampaignBanner.getBannerData().image.altText;
                            }
                            GTMUtils
                                    .gaEventBuilder("app_top_banner")
                                    .setCategoryId(getNewGaScreenName())
                                    .setLabelId(
                                            StringUtils.getFirstNonEmptyString(creative, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(id) ? "mabs_false" : "mabs_" + id)
                                    .ping(getActivity());

                            GTMUtils
                                    .ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "app_top_banner")
                                    .setCreativeScreenName(getNewGaScreenName())
                                    .addPromotion(
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.getFirstNonEmptyString(
                                                    id, creative, "mabs_false")
                                    )
                                    .ping(getActivity());
                        }
                    }
                }

                @Override
                public void onButton2Click(String deeplink) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // The second button only navigates; no GA or ecommerce event is sent for it.
                    Bundle bundle = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor
                            .Create(activity, bundle)
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });
        }
    }
}
