/*
 * Builds a landing page as one vertical RecyclerView. Its header holds a category filter strip, an
 * auto-advancing image slider, a best-deals image and a campaign banner, and the category sections
 * below come from the public update methods. onCreateView binds the layout, builds the header and
 * adapters, and attaches scroll listeners for back-to-top, lazy loading and analytics impressions.
 * onCreateDelayed then sets up the campaign banner helper and either restores saved state or
 * resets the loading state. Taps on banners, slides and category entries open their links through
 * the deeplink executor, and several also send analytics events. onWillShow and onWillHide start
 * and stop slider autoplay and banner animations, and carry the slider position across visits.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.EESELanding;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.EESECategoriesComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.EESELandingFilterAdapter;
import com.talterio.android.hktvmall.ui.adapters.EESELandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.BaseLandingHeader;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Landing fragment driven by the base class's onWillShow, onWillHide, onCreateDelayed and
 * onTopmost hooks. It also receives request callbacks and clickPromoHeaderBanner, which replays a
 * tap on a slider page chosen in the enlarged promo screen.
 */
public class EESELandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener {

    /**
     * Returned by both getGAScreenName and getNewGaScreenName, so every event and screen view from
     * this page carries the same screen name.
     */
    private static final String GA_SCREENNAME = "eese";
    private static final String TAG = "EESELandingFragment";

    /**
     * Null until onCreateView builds the header, which is why the lifecycle hooks and update
     * methods check it before touching any header view.
     */
    private LandingHeader mLandingHeader;
    /**
     * Holds the header views that ButterKnife binds from the header layout inflated in
     * onCreateView; the same header view is handed to the recycler adapter as its header.
     */
    protected class LandingHeader extends BaseLandingHeader {
        @BindView(R.id.hlvFilter)
        protected HListView mFilterHeaderCellListView;
        @BindView(R.id.rlHeaderline)
        protected RelativeLayout mRelativeHeader;
        @BindView(R.id.glyMallGallery)
        protected StickyGallery mHeaderMallSlider;
        @BindView(R.id.incSlider)
        protected View mHeaderMallSilderLayout;
        @BindView(R.id.ivPromotionEntry)
        protected SimpleDraweeView mHeaderPromotionEntryImage;
        @BindView(R.id.ivIcon)
        protected ImageView mHeaderIconImage;
        @BindView(R.id.llReserveLayout)
        protected LinearLayout mLLReserveLayout;
        @BindView(R.id.ldBanner)
        protected LuckyDrawBanner mLandingCampaignBanner;
        @BindView(R.id.piMallGalleryDot)
        protected PageIndicator mHeaderMallSliderPageIndicator;
        @BindView(R.id.v_zone_tab_2018_title_space)
        public View mZoneTab2018TitleSpace;
        @BindView(R.id.v_zone_tab_2018_icon_space)
        public View mZoneTab2018IconSpace;
        @BindView(R.id.vLiveShowContentMenuBarModeReversedSpace)
        public View mLiveShowContentMenuBarModeReversedSpaceView;

        /**
         * Binding must run first, because the listeners below are set on the bound fields and
         * would otherwise hit null views.
         */
        private LandingHeader(final View view) {
            ButterKnife.bind(this, view);
            mLandingCampaignBanner.setGaScreenName(getNewGaScreenName());
            mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the shared click-event detector returns false, the tap is dropped
                    // before any navigation or tracking happens.
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    final Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    // Acts only after updateHeader has stored a best-deals object whose link is
                    // non-empty; until then a tap does nothing.
                    if (mBestDealsBannerObj != null && !TextUtils.isEmpty(mBestDealsBannerObj.clickThroughUrl)) {
                        final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(mBestDealsBannerObj.clickThroughUrl);
                        final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor
                                .Create(activity, deeplinkParser).setAllowExternalBrowser(true);
                        deeplinkExecutor.execute();

                        final String bannerId = mBestDealsBannerObj.mMabsRefId;
                        final String clickThroughUrl = mBestDealsBannerObj.clickThroughUrl;
                        final String altText = mBestDealsBannerObj.altText;
                        // The label joins alt text, link and banner id, each with a fallback. For
                        // example, an empty alt text gives "NA", and a banner id "123" gives
                        // "mabs_123", while an empty id gives "mabs_false".
                        GTMUtils.gaEventBuilder("app_best_deal_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(bannerId) ? "mabs_false" : "mabs_" + bannerId)
                                .ping(getActivity());
                        // The promotion id is the first non-empty value of banner id, then alt
                        // text, then "mabs_false", so a banner with no id but alt text "Sale"
                        // reports "Sale".
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(bannerId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }
            });

            mLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
                @Override public void onButton1Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }

                    final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                    final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor
                            .Create(activity, deeplinkParser).setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();

                    // Navigation has already run at this point; tracking is skipped only when the
                    // banner holds no data, so a tap on an empty banner still follows its link.
                    if(mLandingCampaignBanner != null && mLandingCampaignBanner.getBannerData() != null) {
                        final String bannerId = mLandingCampaignBanner.getBannerData().mabsRefId;
                        final String clickThroughUrl = mLandingCampaignBanner.getBannerData().getUrl();
                        // With no image the alt text is empty, so the promotion id below falls
                        // through to "mabs_false" whenever the banner id is also empty.
                        final String altText = mLandingCampaignBanner.getBannerData().image != null ? mLandingCampaignBanner.getBannerData().image.altText : "";
                        GTMUtils.gaEventBuilder("app_top_banner")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(
                                        StringUtils.getFirstNonEmptyString(altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"),
                                        StringUtils.isNullOrEmpty(bannerId) ? "mabs_false" : "mabs_" + bannerId)
                                .ping(getActivity());
                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(bannerId, altText, "mabs_false"))
                                .ping(getActivity());
                    }
                }

                // The second button only navigates and sends no analytics event, unlike the first.
                @Override public void onButton2Click(String url) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }
                    final Activity activity = getActivity();

                    if (activity == null) {
                        return;
                    }
                    final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                    DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();
                }
            });
        }

        /**
         * Only the campaign banner is listed; onCreateView passes this list to the impression
         * scroll listener, and setupApi marks the banner visible there once its data loads.
         */
        @Override
        public View[] getGaImpressionViewList() {
            return new View[] {
                    mLandingCampaignBanner,
            };
        }
    }

    private DefaultShowPromotionHandler mClickPromotionHandler;
    private EESELandingRecyclerAdapter mLandingRecyclerAdapter;
    private List<MallSliderAdapter.Data> mPingedSliderData;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;


    /**
     * Loading flag set by setCallingNext, terminalLazyLoad and initialData; initialData resets it
     * to false.
     */
    private boolean mCalling = false;
    private int mCurrentPage = 0;
    private EESELandingFilterAdapter mFilterAdapter;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;
    private boolean mHasSavedState;
    /**
     * Either the saved-instance bundle or a fresh one, chosen in onViewCreated; setupApi creates
     * one if it is still null, so restoreState can always read from it.
     */
    private Bundle mBundle; // Use to keep state in Fragment's memory

    /**
     * Reset to -1 by initialData and written out with the ended flag by storeState.
     */
    private int mLazyLoadSkuCurrentIndex = -1;
    private boolean mLazyLoadSkuEnded = false;
    /**
     * The tracking scroll listener in onCreateView removes itself only when all thirteen of these
     * flags are true (every flag except mIsStoreContentShow); mBestDealsBannerShow is set there
     * when the best-deals image first becomes visible.
     */
    private boolean mIsReviewShow = false;
    private boolean mIsStoreContentShow = false;
    private boolean mIsMerchanicViewShow = false;
    private boolean mIsStoreOfTheDayShow = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mIsLiveDataShow = false;
    private boolean mIsMechanicBannerShow = false;
    private boolean mThankfulTopTenShow = false;
    private boolean mO2ObannerShow = false;
    private boolean mFamousBrandShow = false;
    private boolean mRecommendBrandShow = false;
    private boolean mBestDealsBannerShow = false;
    private boolean mAllPromotionShow = false;
    private boolean mMechanicDividerShow = false;

    /**
     * Bundle keys that storeState writes; restoreState reads back only the top-products query key.
     */
    private static final String BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX = "B";
    private static final String BUNDLETAG_LAZYLOAD_SKU_ENDED = "D";

    private static final String BUNDLETAG_TOP_PRODUCTS_QUERY = "E";

    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;
    private static final int THANKFUL_TOPTEN_PRODUCT_LIMIT = 10;
    private static final int THANKFUL_TOPTEN_PRODUCT_OFFSET = 0;
    private static final int TOP_PRODUCTS_PRODUCT_LIMIT = 3;
    private static final int TOP_PRODUCTS_PRODUCT_OFFSET = 0;

    private String mTopProductsSearchQuery = "";
    private String mThankfulTopTenSearchQuery = "";

    private static final String HOT_CATEGORY_QUERY_FORMAT = "::category:%s";

    private static final int DEFAULT_PAGESIZE = 24;
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_MIXANDMATCH_ENDED = "C";
    /**
     * Passed as the interval to the slider's AutoGalleryHelper in setupMallSlider.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;

    private PiPDPRecommend mPiPDPRecommend;

    /**
     * Requests still outstanding; onFailure removes the failed caller and shows the error page
     * only when this list has become empty.
     */
    private List<HKTVCaller> mPendingCallers = new ArrayList<>();

    /**
     * Both are created in setupMallSlider; onWillShow restarts the helper and onWillHide stops it.
     */
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    private static final String GA_CATEGORIES_BEAUTYANDHEALTH = "Beauty&Health";
    private static final String GA_CATEGORIES_ALL_DEALS = "All Deals";
    private static final String GA_CATEGORIES_DINING = "Dining";
    private static final String GA_CATEGORIES_TRAVEL = "Travel";
    private static final String GA_CATEGORIES_LEISURE = "Leisure";

    /**
     * Stored by updateHeader when the best-deals data has an image URL; read by the
     * promotion-entry click handler and by pingLandingBestDealsEcomTag.
     */
    private ImageComponent mBestDealsBannerObj;

    /**
     * Shown and hidden by the lazy scroll listener, and hidden again by backToTop.
     */
    @BindView(R.id.tvBackToTop)
    protected HKTVTextView mBackToTop;
    @BindView(R.id.rvMain)
    protected RecyclerView mMainRv;

    /**
     * Runs each time the page becomes visible; it restores per-visit state that onWillHide saved
     * or stopped.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();

        // The assignment stores whether a receiver exists for the show event; onCreateDelayed
        // reads the flag so it does not broadcast the same pair of events a second time.
        if (this.actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(HKTVmallEvent.APP_SHOW_ADD_ORDER)) {
            LogUtils.d("MenuBar", "Deals show");
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
           HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }


        // The bounds check guards against the slider shrinking between visits: with 4 slides and a
        // remembered position of 4, the selection is left alone.
        if (mLandingHeader != null && mLandingHeader.mHeaderMallSlider != null
                && AutoGalleryPositionHelper.findPosition("AGPH_DINING") < mLandingHeader.mHeaderMallSlider.getCount()) {

            mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DINING"));
        }

        // Resumes the autoplay that onWillHide stopped.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // Restarts the animated image only when its controller has already produced an animatable,
        // that is, after the image has loaded.
        if (mLandingHeader != null && mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()  != null) {
            mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().start();
        }

        if (mLandingHeader != null && mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
            mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().start();
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
        }
        // Tells the 2018 menu bar's visitor layout that a landing page is showing; onWillHide sets
        // it back to false.
        if (ContainerUtils.S_CONTENT_CONTAINER != null &&
            ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(true);
                }
            }
        }


    }

    /**
     * Mirrors onWillShow: it broadcasts the hide events, stops autoplay and animations, and stores
     * the slide to show on the next visit.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_ADD_ORDER);
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_STICY_BUTTON);

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mLandingHeader != null) {
            if (mLandingHeader.mHeaderMallSlider != null) {
                // Remember the next slide, wrapping to the first after the last
                if (mLandingHeader.mHeaderMallSlider.getCount() == mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1) {
                    // Example: with 5 slides and the last (index 4) selected, 4 + 1 equals 5, so 0
                    // is stored; with index 1 selected, the else branch stores 2.
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DINING", 0);
                } else {
                    AutoGalleryPositionHelper.rememberPosition("AGPH_DINING", mLandingHeader.mHeaderMallSlider.getSelectedItemPosition() + 1);
                }
            }

            // Stops the animations that onWillShow started, so hidden images do not keep
            // animating.
            if (mLandingHeader.mHeaderPromotionEntryImage != null && mLandingHeader.mHeaderPromotionEntryImage.getController() != null && mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable()  != null) {
                mLandingHeader.mHeaderPromotionEntryImage.getController().getAnimatable().stop();
            }

            if (mLandingHeader.mLandingCampaignBanner != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController() != null && mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable() != null) {
                mLandingHeader.mLandingCampaignBanner.getmBannerImage().getController().getAnimatable().stop();
            }
        }

        if (ContainerUtils.S_CONTENT_CONTAINER != null &&
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
            ContentMenuBar contentMenuBar = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
            if (contentMenuBar instanceof ContentMenuBar2018) {
                ContentMenuBar2018 contentMenuBar2018 = (ContentMenuBar2018) contentMenuBar;
                if (contentMenuBar2018 != null && contentMenuBar2018.getVisitorLayout() != null) {
                    contentMenuBar2018.getVisitorLayout().setIsInLanding(false);
                }
            }
        }
    }

    /**
     * This landing reports an empty zone code to the base class.
     */
    @Override
    protected String getCurrentZoneCode() {
        return "";
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected String getNewGaScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    protected RecyclerView getMainRecyclerView() {
        return mMainRv;
    }

    /**
     * Null before onCreateView has built the header.
     */
    @Override
    protected View getLiveShowContentMenuBarModeReversedSpaceView() {
        return mLandingHeader != null ? mLandingHeader.mLiveShowContentMenuBarModeReversedSpaceView : null;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.Sale;
    }

    /**
     * setupApi runs before the restore-or-reset choice, so mBundle is non-null when restoreState
     * reads it.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // Broadcasts the show events here only when onWillShow found no receiver and so did not
        // send them itself.
        if(!this.actionInOnWillShow) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_SHOW_ADD_ORDER);
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_NOTICE_STICKY_BUTTON);
        }
        setupApi();
        // mHasSavedState comes from onViewCreated: with a saved bundle the top-products query is
        // restored, otherwise the lazy-load state is reset.
        if (mHasSavedState) {
            restoreState();
        } else {
            initialData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_eese_landing, container, false);
        ButterKnife.bind(this, view);
        setContentMenu();

        final RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();

        // A LinearLayoutManager set by the layout is kept; if there is none, or it is another
        // kind, a vertical one replaces it.
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            // Don't need to initialize
        } else {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(linearLayoutManager);
        }

        // Shows or hides the back-to-top button as the list scrolls and asks for more data when
        // needed; the screen height is passed as its measure.
        final HKTVRecyclerViewScrollListener hktvRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

        }, ScreenUtils.getScreenHeight());
        hktvRecyclerViewScrollListener.setParallaxToggleMenu(true);
        hktvRecyclerViewScrollListener.setOffSet(5);

        mMainRv.addOnScrollListener(hktvRecyclerViewScrollListener);

        // The header is inflated with the RecyclerView as parent so it gets the right layout
        // params, but it is not attached; the adapter places it as its header.
        final View headerView = inflater.inflate(R.layout.element_eese_landing_listview_header, mMainRv, false);

        mLandingHeader = new LandingHeader(headerView);
        // Both spaces start visible; the zone-layout listener in setContentMenu hides the icon
        // space when the zone bar is visible.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        // Pings an impression for the selected slide while the list is being scrolled and the
        // slider is on screen.
        final RecyclerView.OnScrollListener mallSliderScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips onScrolled calls that arrive while the list is idle, such as the ones
                // RecyclerView sends after a layout pass or scrollToPosition.
                if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (mLandingHeader == null) {
                    return;
                }

                if (!isViewOnWindow(mLandingHeader.mHeaderMallSlider)) {
                    return;
                }

                final int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                // -1 means the slider has no selection, for example before any data is set.
                if (position == -1) {
                    return;
                }
                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                pingGaSliderAImpression(data, position);
            }
        };

        mMainRv.addOnScrollListener(mallSliderScrollListener);

        // Sends one-time view events for header sections as the user scrolls, and removes itself
        // once every tracked section has been seen.
        final RecyclerView.OnScrollListener recyclerViewScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                this.scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Best Deals show
                if (!mBestDealsBannerShow && isViewOnWindow(mLandingHeader.mHeaderPromotionEntryImage)) {
                    // The flag is set before pinging so later scroll events skip this block, and
                    // the best-deals view event goes out once.
                    mBestDealsBannerShow = true;
                    //Ecommerce tag for best deals
                    pingLandingBestDealsEcomTag();
                }
                // Stop listening once every section has been shown
                if (mIsReviewShow && mIsMerchanicViewShow && mIsStoreOfTheDayShow && mIsCountdownViewShow
                        && mIsLiveDataShow && mIsMechanicBannerShow && mThankfulTopTenShow
                        && mO2ObannerShow && mFamousBrandShow && mRecommendBrandShow && mMechanicDividerShow
                        && mBestDealsBannerShow && mAllPromotionShow) {
                    // Removing itself from inside its own callback stops further work once all the
                    // flags are true.
                    mMainRv.removeOnScrollListener(this);
                }
            }
        };

        mMainRv.addOnScrollListener(recyclerViewScrollListener);
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        // The impression listener watches the header views returned by LandingHeader, and
        // setListAdapter below gives it the list adapter as well.
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());

        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new EESELandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(headerView);

        // Category entry taps open their link with no click-detector check, then send a label of
        // four parts: tab name, page type, zone and link, each with a fallback.
        mLandingRecyclerAdapter.setCategoriesListener(new EESELandingRecyclerAdapter.CategoriesListener() {
            @Override
            public void onClick(String clickThroughUrl, String pageType, String zone, int position) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                // Product links open the product page in barcode mode
                final DeeplinkExecutor deeplinkExecutor = new DeeplinkExecutor(activity, deeplinkParser) {
                    @Override
                    protected boolean gotoProduct() {
                        // The link's last path segment is used as the SKU id; when it is empty the
                        // override returns false and no product page is opened from here.
                        final String lastPath = mDeeplinkParser.getLastPath();
                        if (StringUtils.isNullOrEmpty(lastPath)) {
                            return false;
                        }
                        DefaultShowProductHandlerExtKt.openPdpInBarCodeBySkuId(lastPath, mActivity, Boolean.TRUE, 305,
                                mBarcodeAddHistoryCallback);
                        return true;
                    }
                };

                deeplinkExecutor.setAllowExternalBrowser(true).execute();
                // The tab name is mCurrentCategories, which updateCategoriesData sets; before any
                // categories arrive it is empty and falls back to "undefined_tab_name".
                GTMUtils.gaEventBuilder("category_tab_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mCurrentCategories, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(pageType, "NA"),
                                StringUtils.getFirstNonEmptyString(zone, "NA"),
                                StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA"))
                        .ping(getActivity());

            }
        });

        // A single listener shared by the recycler adapter that routes product, promotion, search
        // and mix-and-match taps to this fragment's navigation helpers.
        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {
            @Override
            public void onProductMoreClick(String currentCategoriesAB, String moreLink, String searchQuery) {
                // The category argument becomes excuteSearchQuery's first parameter, which is then
                // passed as the second argument of searchLink.
                excuteSearchQuery(currentCategoriesAB, searchQuery);
            }

            @Override
            public void onProductClick(OCCProduct product) {
                gotoProduct(product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                gotoPromotion(product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int quantity) {
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promotionLabel) {

            }

            @Override
            public void urlClicked(PiProduct product) {
                gotoUrlPromotion(product);
            }

            @Override
            public void onMinAndMatchClick(String productQuery) {
                excuteSearchPromotion(productQuery);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String clickThroughUrl) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor
                        .Create(activity, deeplinkParser)
                        .setAllowExternalBrowser(true)
                        ;
                deeplinkExecutor.execute();
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        // Asks for the next page of data through requireLazyLoadData when the adapter's data
        // changes near the end of the list, with 5 passed as its threshold.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                this.mMainRv,
                mLandingRecyclerAdapter,
                5,
                new OnRequestLazyLoadListener() {
                    @Override
                    public void onRequestLazyLoad() {
                        requireLazyLoadData();
                    }
                }));

        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);

        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mFilterAdapter = new EESELandingFilterAdapter(getActivity());
        // Selecting a filter chip stores its code as the current filter and reruns the filter
        // action, the same path that setFilter uses.
        mFilterAdapter.setListener(new EESELandingFilterAdapter.Listener() {
            @Override
            public void onClick(ResultSimpleFilter.Option option) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                mCurrentFilter = option.code;
                performFilterAction();
            }
        });
        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        final int screenWidth = ScreenUtils.getScreenWidth();

        mPingedSliderData = new ArrayList<>();

        setContentMenu();
        // Needs the header built above, because setupMallSlider returns early without it.
        setupMallSlider(getActivity(), screenWidth);

        // The screen-view event needs an attached activity, while the marketing page view is
        // tracked either way.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());

        return view;
    }

    /**
     * Returns without an activity; otherwise it assumes the shared content container and its menu
     * bar exist. Called from onCreateView and again from onTopmost.
     */
    public void setContentMenu() {
        if (getActivity() == null)
            return;

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                .setOnZoneLayoutChangedListener(new ContentMenuBar.OnZoneLayoutChangedListener() {
                    // With the zone bar visible only the title space is kept, and the icon space
                    // is hidden; otherwise both spaces stay visible.
                    @Override public void onZoneLayoutChange(boolean isZoneVisible) {
                        if (mLandingHeader != null) {
                            if (isZoneVisible) {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.GONE);
                            } else {
                                mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
                                mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // Installs the default back, home, directory, store, search and live-chat handlers on the
        // menu bar, posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID);

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                        .setDefaultActionHandlers(
                                new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                new DefaultShowSearchPanelHandler(getActivity()),
                                new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private boolean actionInOnWillShow = false;

    /**
     * mBundle and mHasSavedState are set before super is called, so any base-class work that
     * follows already sees the right state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void requireLazyLoadData() {
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
    }

    /**
     * Drops the failed caller from the pending list; if other requests are still running it
     * returns, and only the last failure shows the error page.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        exception.printStackTrace();
        setProgressBar(false);
        missingAllData(caller);
        if (!mPendingCallers.isEmpty()) {
            return;
        }
        showHybrisErrorMessage(exception);
    }

    /**
     * Merges this fragment's lazy-load state and query into outState through storeState before the
     * base class saves it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(storeState(outState, mBundle));
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
    }

    /**
     * Scrolls straight to the first position without animation and hides the button, since the
     * list is now at the top.
     */
    @OnClick
    protected void backToTop() {
        if (mMainRv != null) {
            mMainRv.scrollToPosition(0);
        }
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Keeps the fragment's loading flag and the adapter's loading indicator in step.
     */
    private void setCallingNext(final boolean calling) {
        mCalling = calling;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(calling);
        }
    }

    /**
     * Sets mCalling to true but tells the adapter false, so after this call the two flags differ.
     */
    private void terminalLazyLoad() {

        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }

    }

    private void performFilterAction() {
        final Activity activity = getActivity();

        fetchListItemData();
    }

    private void fetchListItemData() {
    }

    /**
     * Resets the request and lazy-load state to its starting values: no pending callers, not
     * calling, index -1, not ended. The error page's retry also runs this method.
     */
    private void initialData() {
        mPendingCallers.clear();

        mCalling = false;
        mLazyLoadSkuEnded = false;
        mLazyLoadSkuCurrentIndex = -1;
    }

    /**
     * A null or unknown caller removes nothing; the result is true only when no caller remains
     * pending.
     */
    private boolean missingAllData(HKTVCaller caller) {
        if (caller != null && mPendingCallers.contains(caller)) {
            mPendingCallers.remove(caller);
        }
        return mPendingCallers.isEmpty();
    }


    /**
     * Builds on the bundle returned by the base class and adds the lazy-load index, the ended flag
     * and the top-products query under their single-letter keys.
     */
    @Override
    protected Bundle storeState(final Bundle destinationBundle, final Bundle sourceBundle) {
        final Bundle bundle = super.storeState(destinationBundle, sourceBundle);

        bundle.putInt(BUNDLETAG_LAZYLOAD_SKU_CURRENTINDEX, mLazyLoadSkuCurrentIndex);
        bundle.putBoolean(BUNDLETAG_LAZYLOAD_SKU_ENDED, mLazyLoadSkuEnded);

        bundle.putString(BUNDLETAG_TOP_PRODUCTS_QUERY, mTopProductsSearchQuery);
        return bundle;
    }

    private void restoreState() {
        // Falls back to an empty query when the key is missing, which matches the field's initial
        // value.
        mTopProductsSearchQuery = mBundle.getString(BUNDLETAG_TOP_PRODUCTS_QUERY, "");
    }


    /**
     * Null callers are ignored so the pending list holds only real requests.
     */
    private void registerPendingCaller(HKTVCaller caller) {
        if (caller != null) {
            mPendingCallers.add(caller);
        }
    }


    /**
     * Builds the maintenance error page, filling in server error content only when the exception
     * is a maintenance exception, and shows it only if this fragment is topmost.
     */
    private void showHybrisErrorMessage(final Exception e) {
        final ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent((((HybrisMaintenanceException) e).getOnError()));
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry re-runs initialData to reset the loading state.
                initialData();
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // When the fragment is not topmost, the error page is built but never shown.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER
                    , ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Does nothing if the handler was not created in onCreateView.
     */
    private void gotoPromotion(OCCProduct occProduct) {
        if (mClickPromotionHandler != null) {
            mClickPromotionHandler.setArgument(occProduct).run();
        }
    }

    private void gotoProduct(OCCProduct occProduct) {
        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
    }

    /**
     * Opens the search result page with the given query and link, and marks its referrer as the
     * category directory SKU page.
     */
    private void excuteSearchQuery(String moreLink, String searchQuery) {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        final SearchResultFragment searchResultFragment = new SearchResultFragment();

        searchResultFragment.searchLink(searchQuery,moreLink);
        searchResultFragment.setReferrer(Referrer.Page_CategoryDirectorySKU);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Ignores the tap when the detector rejects it or the product has no promotion link; otherwise
     * it follows that link, allowing an external browser.
     */
    private void gotoUrlPromotion(PiProduct piProduct) {
        if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
        }
        if (piProduct == null || TextUtils.isEmpty(piProduct.getPromoLink())) {
            return;
        }
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(piProduct.getPromoLink())).setAllowExternalBrowser(true).execute();
    }

    /**
     * Opens a search result page filtered by the promotion query, with the same slide-in animation
     * as excuteSearchQuery.
     */
    private void excuteSearchPromotion(String searchQuery) {
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        final SearchResultFragment searchResultFragment = new SearchResultFragment();

        searchResultFragment.searchPromotion(searchQuery);

        FragmentUtils.transaction(activity.getFragmentManager(),
                ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                searchResultFragment, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
    }

    /**
     * Lets callers outside the fragment switch the filter code, taking the same path as a
     * filter-chip tap.
     */
    public void setFilter(String code) {
        mCurrentFilter = code;
        performFilterAction();
    }

    /**
     * Adds the recommended products to the adapter and then notifies every item from position 1
     * onward.
     */
    private void appendPiSku(final PiPDPRecommend piPDPRecommend) {
        if (mLandingRecyclerAdapter == null || piPDPRecommend == null) {
            return;
        }
        mLandingRecyclerAdapter.addPiProduct(piPDPRecommend.getItems());

        if (mLandingRecyclerAdapter != null && mLandingRecyclerAdapter.getItemCount() > 0) {
            // Example: with 10 items it notifies the 9 positions 1 to 9, leaving position 0 out.
            mLandingRecyclerAdapter.notifyItemRangeChanged(1, mLandingRecyclerAdapter.getItemCount() - 1);
        }
    }

    /**
     * Request code 200 matches the one the slider's enlarge listener uses to start
     * PromoEnlargeActivity. The selected page is replayed as a slider item click, which runs the
     * usual navigation and click tracking.
     */
    @Override
    public void clickPromoHeaderBanner(int requestCode, int selectedPage) {
        if (mLandingHeader == null) {
            return;
        }
        if (requestCode == 200) {
            mLandingHeader.mHeaderMallSlider.performItemClick(null, selectedPage, 0);
        }
    }

    /**
     * Requires mLandingHeader and mLandingGaImpressionOnScrollListener from onCreateView; the
     * helper's success callback uses both.
     */
    private void setupApi() {
        if (mLandingHeader != null) {
            mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mLandingHeader.mLandingCampaignBanner);
            mLandingCampaignBannerHelper.setStatusListener(new LandingCampaignBannerHelper.StatusListener() {
                // When the banner data loads, it marks the banner as set up, pings its impression
                // batch right away and tells the impression listener the banner is now visible.
                @Override public void onSuccess() {
                    if (getActivity() != null) {
                        mLandingHeader.mLandingCampaignBanner.setInitCompletedByHelper(true);
                        mLandingHeader.mLandingCampaignBanner.createGaImpressionEventBuilderBatch().ping(getActivity());
                        mLandingGaImpressionOnScrollListener.setViewVisibility(mLandingHeader.mLandingCampaignBanner, true);
                    }
                }

                @Override public void onFailure() {

                }
            });
        }

        if (mBundle == null) {
            mBundle = new Bundle();
        }
    }

    /**
     * Mall Slider Part Start
     */

    private void setupMallSlider(final Context context, final int screenWidth) {
        // Sizes the slider to the full screen width and wires its enlarge, select and click
        // listeners. It then starts autoplay and jumps to the position remembered under
        // "AGPH_DINING".
        if (context == null || mLandingHeader == null) {
            return;
        }
        mHeaderMallSliderAdapter = new MallSliderAdapter(context);

        // The helper takes the gallery, the adapter and the autoplay interval; onWillShow and
        // onWillHide start and stop it.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mLandingHeader.mHeaderMallSlider, mHeaderMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);

        mHeaderMallSliderAdapter.setWidth(screenWidth);
        // Fixed aspect ratio: a 1080-pixel-wide screen gives 1080 / 2.16 = 500 pixels of height.
        final int height = (int) (screenWidth / 2.16f);
        mHeaderMallSliderAdapter.setHeight(height);

        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);

        // Opens PromoEnlargeActivity with the adapter's promo list and the current slide index,
        // and records a zoom-in event for that slide.
        mHeaderMallSliderAdapter.setEnlargeImageListener(new Runnable() {
            @Override
            public void run() {
                final int curentPage = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                final ArrayList<String> promoList = mHeaderMallSliderAdapter.getPromoList();
                final Bundle bundle = new Bundle();

                bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList);
                bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, curentPage);
                final Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle);
                // The result comes back with request code 200, which clickPromoHeaderBanner
                // checks.
                getActivity().startActivityForResult(intent, 200);
                pingGaSliderAZoomIn(mHeaderMallSliderAdapter.getItem(curentPage));
            }
        });

        mLandingHeader.mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);

        // No spacing and full opacity, so each slide fills the width and slides that are not
        // selected look the same as the selected one.
        mLandingHeader.mHeaderMallSlider.setSpacing(0);
        mLandingHeader.mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mLandingHeader.mHeaderMallSlider.getLayoutParams().width = screenWidth;
        mLandingHeader.mHeaderMallSlider.getLayoutParams().height = height;

        mLandingHeader.mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The indicator is 1-based, so slide index 0 shows as page 1.
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);
                if (mHeaderMallSliderAutoGalleryHelper != null) {
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);

                // The impression is pinged only when the fragment is topmost and the slider is on
                // screen, so autoplay behind another page sends nothing.
                if (isOnTopmost() && isViewOnWindow(mLandingHeader.mHeaderMallSlider) && data != null) {
                    pingGaSliderAImpression(data, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLandingHeader.mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                final MallSliderAdapter.Data data = mHeaderMallSliderAdapter.getItem(position);
                if (data == null) {
                    return;
                }

                final String clickThroughUrl = data.clickThroughUrl;

                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    final DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                    final DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor
                            .Create(activity, deeplinkParser)
                            .setAllowExternalBrowser(true);
                    deeplinkExecutor.execute();
                }
                // The click is tracked even when the slide has no link and so nothing opens.
                pingGaSliderAClick(data,position);
            }
        });

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }

        // Unlike onWillShow, this selection is not checked against the slide count.
        mLandingHeader.mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("AGPH_DINING"));
    }

    /**
     * Mall Slider Part End
     */

    public Boolean updateListHeader(String headerBannerUrl) {
        // A non-empty URL is turned into a full image link and shown, and true is returned; null
        // or empty hides the icon and returns false.
        if (headerBannerUrl != null && !headerBannerUrl.isEmpty()) {
            updateListHeaderView(true,OCCUtils.getImageLink(headerBannerUrl));
            return true;
        } else {
            updateListHeaderView(false,headerBannerUrl);
            return false;
        }
    }

    /**
     * Returns false for a null or empty list. Otherwise it chooses the first option marked
     * selected, or marks and chooses the first option when none is, then stores its name and code,
     * pings the category event and refreshes the filter strip.
     */
    public Boolean updateCategoriesData(List<ResultSimpleFilter.Option> options) {
        if (options == null || !(options.size() > 0)) {
            return false;
        }

        ResultSimpleFilter.Option categorySelected = null;

        // The loop stops at the first selected option: if options 1 and 3 are both selected,
        // option 1 is chosen here.
        for (int i = 0; i < options.size(); i++) {
            ResultSimpleFilter.Option option = options.get(i);
            if (option != null && option.selected) {
                categorySelected = option;
                break;
            }
        }

        // Marking the first option as selected keeps the strip highlight in step with the filter
        // that is now current.
        if (categorySelected == null) {
            categorySelected = options.get(0);
            options.get(0).selected = true;
        }

        if (categorySelected != null) {
            mCurrentCategories = categorySelected.name;
            mCurrentFilter = categorySelected.code;
            pingCategoryClickGA(mCurrentCategories);
        }

        updateCategoriesViews(options);
        return true;
    }

    /**
     * Passes non-null data to the recycler adapter along with the current page; null leaves the
     * list unchanged and returns false.
     */
    public Boolean updateListData(List<EESECategoriesComponent> data) {
        if (data != null) {
            updateListDataView(data);
            return true;
        } else {
            return false;
        }
    }

    private String mCurrentFilter = "";
    private String mCurrentCategories = "";

    /**
     * Refreshes the filter strip and, on page 0, scrolls it to the selected option.
     */
    private void updateCategoriesViews(final List<ResultSimpleFilter.Option> options) {
        if (mFilterAdapter != null) {
            mFilterAdapter.setData(options);
            mFilterAdapter.notifyDataSetChanged();

            if (mCurrentPage == 0) {
                int gotoPos = 0;
                // There is no break here, so the last selected option wins: if options 1 and 3 are
                // both selected, the strip scrolls to 3, whereas updateCategoriesData picked 1.
                for (int i = 0; i < options.size(); i++) {
                    ResultSimpleFilter.Option option = options.get(i);
                    if (option != null && option.selected) {
                        gotoPos = i;
                    }
                }
                if (mLandingHeader != null && mLandingHeader.mFilterHeaderCellListView != null) {
                    final int finalGotoPos = gotoPos;
                    // Posted so the scroll runs after the strip has laid out the new data.
                    mLandingHeader.mFilterHeaderCellListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mLandingHeader.mFilterHeaderCellListView.smoothScrollToPosition(finalGotoPos,finalGotoPos);
                        }
                    });
                }
            }
        }
    }

    private void updateListHeaderView(boolean visibile,String url) {
        if (mLandingHeader != null && mLandingHeader.mHeaderIconImage != null) {
            final ImageView imageView = mLandingHeader.mHeaderIconImage;
            if (visibile) {
                HKTVImageUtils.loadImage(url, imageView);
                mLandingHeader.mHeaderIconImage.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the sections to the adapter together with mCurrentPage; without an adapter it only
     * logs.
     */
    private void updateListDataView(List<EESECategoriesComponent> data) {
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setData(data,mCurrentPage);
        } else {
            LogUtils.d(TAG,"mLandingRecyclerAdapter==null");
        }
    }

    /**
     * Fills the header from landing data: it attaches the filter adapter, sets up the slider and
     * its indicator, and shows or hides the best-deals image. The data must be non-null.
     */
    private void updateHeader(final EESELanding data) {
        if (mLandingHeader == null) {
            return;
        }

        mLandingHeader.mFilterHeaderCellListView.setAdapter(mFilterAdapter);

        // An empty slider list hides the whole slider block instead of showing an empty gallery.
        if (data.imageSliders != null && data.imageSliders.size() > 0) {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setDataForMallSlider(data.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mLandingHeader.mHeaderMallSliderPageIndicator.setPages(data.imageSliders.size());
            mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentPage(1);
            // A single slide keeps the indicator's space but hides it; with two or more slides the
            // indicator takes its border and circle colours from the landing theme.
            if (data.imageSliders.size() == 1) {
                mLandingHeader.mHeaderMallSliderPageIndicator.setVisibility(View.INVISIBLE);
            } else {
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentBorderColor(Color.parseColor(ZoneUtils.LandingIndicatorTheme.EESE.getCurrentBorderColor()));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalBorderColor(Color.parseColor(ZoneUtils.LandingIndicatorTheme.EESE.getNormalBorderColor()));
                mLandingHeader.mHeaderMallSliderPageIndicator.setNormalCircleColor(Color.parseColor(ZoneUtils.LandingIndicatorTheme.EESE.getNormalIndicatorColor()));
                mLandingHeader.mHeaderMallSliderPageIndicator.setCurrentCircleColor(Color.parseColor(ZoneUtils.LandingIndicatorTheme.EESE.getCurrentIndicatorColor()));
            }
        } else {
            mLandingHeader.mHeaderMallSilderLayout.setVisibility(View.GONE);
        }

        // The best-deals image is shown only when its URL is non-empty, using a placeholder while
        // it loads.
        if (data.bestDeals != null && !TextUtils.isEmpty(data.bestDeals.url)) {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
            HKTVImageUtils.loadImage(OCCUtils.getImageLink(data.bestDeals.url), mLandingHeader.mHeaderPromotionEntryImage,
                    R.drawable.bg_homefamily_promotion_entry,R.drawable.bg_homefamily_promotion_entry,
                    true,new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageLoaded(String url, ImageInfo info) {
                            // Once the image has loaded, the height switches to wrap content so
                            // the view fits the image.
                            LinearLayout.LayoutParams layoutParams =
                                    (LinearLayout.LayoutParams) mLandingHeader.mHeaderPromotionEntryImage.getLayoutParams();
                            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }

                        @Override
                        public void onImageFailed(String url) {
                            // A failed load hides the image, although mBestDealsBannerObj still
                            // holds the data.
                            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
                        }
            });
            mBestDealsBannerObj = data.bestDeals;
        } else {
            mLandingHeader.mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a promotion view event for a message banner, using the same id fallback order as the
     * click events: banner id, then alt text, then "mabs_false".
     */
    public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
        if (messageBanner == null) return;

        final String bannerId = messageBanner.getMabsRefId();
        final String altText  = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                              StringUtils.getFirstNonEmptyString(bannerId, altText, "mabs_false"))
                .ping(getActivity());
    }

    /**
     * Sends a promotion view event for a campaign banner.
     */
    public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
        if (landingCampaignBanner == null) return;

        // The banner id is read only when the banner has an image, so a banner without one reports
        // its alt text fallback, which is also empty, and ends at "mabs_false".
        final String bannerId = landingCampaignBanner.image != null ? landingCampaignBanner.mabsRefId : "";
        final String altText  = landingCampaignBanner.image   != null ? landingCampaignBanner.image.altText : "";

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"),
                              StringUtils.getFirstNonEmptyString(bannerId, altText, "mabs_false"))
                .ping(getActivity());
    }

    /**
     * Sends the best-deals view event; the tracking scroll listener calls it once, the first time
     * the image is on screen.
     */
    public void pingLandingBestDealsEcomTag() {
        if (mBestDealsBannerObj == null) return;

        final String bannerId     = mBestDealsBannerObj.mMabsRefId;
        final String altText         = mBestDealsBannerObj.altText;

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "best_deals")
                .setCreativeScreenName(getNewGaScreenName())
                .addPromotion(StringUtils.getFirstNonEmptyString(mBestDealsBannerObj.clickThroughUrl, "NA"),
                              StringUtils.getFirstNonEmptyString(bannerId, altText, "mabs_false"))
                .ping(getActivity());
    }

    /**
     * The tab label falls back to "undefined_tab_name" when the category name is empty.
     */
    private void pingCategoryClickGA(String currentCategories) {
        if (getActivity() == null) return;

        GTMUtils.gaEventBuilder("category_tab")
                .setCategoryId(getNewGaScreenName())
                .setLabelId(StringUtils.getFirstNonEmptyString(currentCategories, "undefined_tab_name"))
                .ping(getActivity());

    }

    /**
     * Null counts as not visible. The rect is filled by getLocalVisibleRect, which returns true
     * when any part of the view is visible on screen; it needs mMainRv to be bound.
     */
    private boolean isViewOnWindow(final View view) {
        if (view == null) {
            return false;
        }
        Rect mainRvRect = new Rect();
        mMainRv.getHitRect(mainRvRect);
        return view.getLocalVisibleRect(mainRvRect);
    }


}
