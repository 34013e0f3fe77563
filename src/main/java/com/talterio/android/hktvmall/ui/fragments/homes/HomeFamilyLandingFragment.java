/*
 * Builds a landing page out of one scrolling list. The list has a header holding an image slider,
 * a campaign banner, a famous-brand strip, a top-products view, a review view and a promotion
 * gallery, and below it product pages that load in batches as the user scrolls. The view hierarchy
 * is built in onCreateView; the callers and parsers are set up later in onCreateDelayed, which
 * then either fetches fresh data or rebuilds from saved state. Every caller and parser shares one
 * Bundle, mBundle, and onSuccess sends each finished caller to its parser. The parser callbacks
 * then fill the header, append products to the list adapter, or move the lazy-load index and end
 * flag. Header clicks either execute deeplinks or push other fragments into the shared content
 * container, and most of them also ping GTM events.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeFamilyBreadCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetHomeFamilyLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyBread;
import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeFamilyBreadParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetHomeFamilyLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonPromotionAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryPositionHelper;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.occ.LandingCampaignBannerHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.gallery.StickyGallery;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily.TopTenView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.luckydraw.LuckyDrawBanner;
import com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.pageindicator.PageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Home and Family landing page
 */
@Deprecated
public class HomeFamilyLandingFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "HomeFamilyLandingFragment";
    private static final String GA_SCREENNAME = "HomeAndFamily";

    /**
     * Passed to AutoGalleryHelper as the slider's auto-advance interval; the helper is stopped and
     * started again in onPause/onResume and onWillHide/onWillShow.
     */
    private static final int MALL_SILDER_AUTO_INTERVAL = 8000;
    /**
     * The top-products search always asks for the first TOPPRODUCT_PRODUCT_LIMIT results from
     * offset 0, in updateHeader and in restoreState alike; the collapse value only goes to
     * TopTenView.setCollapse.
     */
    private static final int TOPPRODUCT_PRODUCT_LIMIT = 10;
    private static final int TOPPRODUCT_PRODUCT_OFFSET = 0;
    private static final int TOPPRODUCT_PRODUCT_UI_COLLAPSE = 3;
    private static final int REVIEW_EDITORPICK_PRODUCT_LIMIT = 10;
    private static final int REVIEW_EDITORPICK_PRODUCT_OFFSET = 0;

    /**
     * Keys under which storeState writes the lazy-load index, the end flag and the top-products
     * query. They share the same Bundle that the callers and parsers are given, so they must stay
     * distinct from whatever those store there.
     */
    private static final String BUNDLETAG_LAZYLOAD_BREAD_CURRENTINDEX = "A";
    private static final String BUNDLETAG_LAZYLOAD_BREAD_ENDED        = "B";
    private static final String BUNDLETAG_HOTPICK_QUERY               = "C";

    /**
     * Generated once per fragment instance in the constructor and registered as the current zone
     * under "homenfamily" each time getCurrentZoneId is called.
     */
    private String mZoneId;

    private LazySyncListView mListView;
    private HKTVTextView mBackToTop;
    private LandingCommonAdapter mAdapter;

    // Header
    private View mHeader;
    private View mHeaderMallSliderLayout;
    private StickyGallery mHeaderMallSlider;
    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;
    private PageIndicator mHeaderMallSliderPageIndicator;
    private LuckyDrawBanner mHeaderLandingCampaignBanner;
    private HListView mHeaderFamousBrandListView;
    private LandingCommonFamousBrandAdapter mHeaderFamousBrandAdapter;
    private TopTenView mTopTenView;
    private ReviewView mReviewView;
    private View mHeaderPromotionLayout;
    private StickyGallery mHeaderPromotionGallery;
    private LandingCommonPromotionAdapter mPromotionAdapter;
    private View mEmpty;
    private View mFooter;
    private View mBottom;
    private ImageView mHeaderPromotionEntryImage;

    private LandingCampaignBannerHelper mLandingCampaignBannerHelper;

    // initial data caller
    private GetHomeFamilyLandingCaller mGetHomeFamilyLandingCaller;
    private GetHomeFamilyLandingParser mGetHomeFamilyLandingParser;

    // lazy load bread caller
    private GetHomeFamilyBreadCaller mGetHomeFamilyBreadCaller;
    private GetHomeFamilyBreadParser mGetHomeFamilyBreadParser;
    /**
     * Starts at -1 because requireLazyLoadData increments it before fetching, so the first fetched
     * page is 0.
     */
    private int mLazyLoadBreadCurrentIndex = -1;
    /**
     * Once true, the next data request from the list calls terminalLazyLoad instead of fetching;
     * it is set by the bread parser on the last page or on any failure.
     */
    private boolean mLazyLoadBreadEnded = false;

    private SearchProductCaller mSearchProductCaller;
    private SearchProductParser mSearchProductParser;
    /**
     * Starts empty rather than null because updateHeader and restoreState call equals on it
     * directly; a non-empty value means a top-products search has been issued for that query.
     */
    private String mTopProductSearchQuery = "";

    /**
     * Either a fresh Bundle or the saved instance state, chosen in onViewCreated; all three
     * callers are built with it and every parser reads from it, so it must exist before setupApi
     * runs.
     */
    private Bundle mBundle;
    private boolean mHasSavedState;

    /**
     * The zone id is random per instance, so two instances of this page register different zone
     * ids.
     */
    public HomeFamilyLandingFragment () {
        mZoneId = ZoneUtils.genRandomZoomId();
    }

    /**
     *
     * @return zone id
     */
    protected String getCurrentZoneId () {
        // Has a side effect: every call re-registers this instance's zone id as the current
        // "homenfamily" zone before returning it.
        ZoneUtils.setCurrentZone("homenfamily", mZoneId);
        return mZoneId;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public PageZone getPageZone() {
        return PageZone.HomeFamily;
    }

    @Override
    public void onCreateDelayed() {
        // Order matters here: setupApi must build the callers and parsers before restoreState or
        // initialData use them, and it reads mBundle and mHasSavedState, which onViewCreated has
        // already set.
        super.onCreateDelayed();

        // Loading progress bar
        setProgressBar(true);

        // Setup callers and parsers
        setupApi();

        // Fetch initial data
        if (mHasSavedState) {
            // With saved state, the parsers replay what is stored in the bundle and refetch only
            // the parts that are missing; otherwise the landing data is fetched from scratch.
            restoreState();
        } else {
            initialData();
        }

        // Prepare the lazy load state of the list
        initialLazyLoad();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds only views, adapters and listeners; no data is requested here, which is left to
        // onCreateDelayed.
        Activity activity = getActivity();

        View root = inflater.inflate(R.layout.fg_home_family_landing, container, false);
        // Set to default menu
        setContentMenu();
        // FIXME Does we need the execution of setCurrentZone without setContentMenu?
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        // ListView
        mListView = (LazySyncListView) root.findViewById(R.id.fg_home_family_landing_listview);
        mBackToTop = (HKTVTextView) root.findViewById(R.id.fg_home_family_landing_backtotop);
        // The loading, empty and bottom rows are inflated against the list but not attached; the
        // adapter is handed them below and decides which one to show at the end of the list.
        mFooter = inflater.inflate(R.layout.li_landingcommon_loading, mListView, false);
        mEmpty = inflater.inflate(R.layout.li_landingcommon_empty, mListView, false);
        mBottom = inflater.inflate(R.layout.li_landingcommon_bottom, mListView, false);

        // Header
        mHeader = inflater.inflate(R.layout.li_home_family_header, mListView, false);
        mHeaderLandingCampaignBanner = (LuckyDrawBanner) mHeader.findViewById(R.id.header_landing_campaign_banner);
        mHeaderMallSliderLayout = mHeader.findViewById(R.id.li_home_family_header_slider_layout);
        mHeaderMallSlider = (StickyGallery) mHeader.findViewById(R.id.li_home_family_header_slider);
        mHeaderMallSliderPageIndicator = (PageIndicator) mHeader.findViewById(R.id.li_home_family_header_sliderindicator);
        mHeaderPromotionEntryImage = (ImageView) mHeader.findViewById(R.id.li_home_family_header_promo_entry_image);
        mHeaderFamousBrandListView = (HListView) mHeader.findViewById(R.id.li_home_family_header_famousbrandlistview);
        mTopTenView = (TopTenView) mHeader.findViewById(R.id.li_home_family_header_toptenview);
        mReviewView = (ReviewView) mHeader.findViewById(R.id.li_home_family_header_reviewview);
        mHeaderPromotionLayout = mHeader.findViewById(R.id.li_home_family_header_promotion_layout);
        mHeaderPromotionGallery = (StickyGallery) mHeader.findViewById(R.id.li_home_family_header_promotion);

        // Adapter
        mAdapter = new LandingCommonAdapter(getActivity(), true, true);
        // Of the adapter callbacks below, only the product, more and promotion clicks do anything;
        // the others are left empty.
        mAdapter.setZone(LandingCommonAdapter.ZONE_HOMEANDFAMILY);
        mAdapter.setLoadingView(mFooter);
        mAdapter.setEmptyView(mEmpty);
        mAdapter.setBottomView(mBottom);
        mAdapter.setListener(new LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product) {
                HomeFamilyLandingFragment.this.gotoProduct(product.getId());
            }

            @Override
            public void onMinAndMatchClick(String minAndMatchCode) {
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail promo) {
            }

            @Override
            public void onProductMoreClick(String title, String categoryCode, String minAndMatchCode) {
                // Wraps the category code in a facet query before searching; for example, code
                // "AB12" becomes "::street:main:category:AB12", searched as a CATEGORY query under
                // the given title.
                String catCode = String.format("::street:main:category:%s", categoryCode);
                SearchResultFragment fg = new SearchResultFragment();
                fg.searchQuery(title, catCode, OCCSearchTypeEnum.CATEGORY);
                fg.setReferrer(Referrer.Page_CategoryDirectorySKU);
                FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg,
                        true, false,
                        R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String minAndMatchCode) {
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int count) {
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                HomeFamilyLandingFragment.this.gotoPromotion(product);
            }

            @Override
            public void urlClicked(PiProduct piProduct) {
            }
        });

        mHeaderMallSliderAdapter = new MallSliderAdapter(activity);
        // The helper drives the slider automatically and is told about manual selection changes
        // through onSelectedChange in the item-selected listener below.
        mHeaderMallSliderAutoGalleryHelper = new AutoGalleryHelper(mHeaderMallSlider, mHeaderMallSliderAdapter, MALL_SILDER_AUTO_INTERVAL);

        mLandingCampaignBannerHelper = new LandingCampaignBannerHelper(mHeaderLandingCampaignBanner);

        mHeaderFamousBrandAdapter = new LandingCommonFamousBrandAdapter(activity);

        mPromotionAdapter = new LandingCommonPromotionAdapter(activity);

        // Fix 100% width in header
        int screenWidth = ScreenUtils.getScreenWidth();

        // The header must be added before setAdapter so that it scrolls with the product rows.
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mAdapter);
        mListView.setOffset(2);
        mListView.setParallaxToggleMenu(true);
        // onDataRequired is the list's request for the next page; the back-to-top button is shown
        // or hidden whenever the list says so.
        mListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired () {
                LogUtils.d(TAG, "onDataRequired");
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        });
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListView != null)
                    mListView.backToTop();
            }
        });

        mHeaderMallSliderAdapter.setWidth(screenWidth);
        // Keeps a fixed width-to-height ratio of 2.16; on a 1080-pixel-wide screen the slider is
        // 1080 by 500 (1080 / 2.16 = 500, truncated to int).
        mHeaderMallSliderAdapter.setHeight((int)(screenWidth / 2.16f));
        mHeaderMallSliderAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        mHeaderMallSlider.setAdapter(mHeaderMallSliderAdapter);
        mHeaderMallSlider.setSpacing(0);
        mHeaderMallSlider.setUnselectedAlpha(1.0f);
        mHeaderMallSlider.getLayoutParams().width = screenWidth;
        mHeaderMallSlider.getLayoutParams().height = (int)(screenWidth / 2.16f);
        mHeaderMallSlider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions start at 0 but the indicator pages start at 1, so position 0
                // shows page 1; updateHeader also resets it to page 1 when new slides arrive.
                mHeaderMallSliderPageIndicator.setCurrentPage(position + 1);

                if (mHeaderMallSliderAutoGalleryHelper != null)
                    mHeaderMallSliderAutoGalleryHelper.onSelectedChange(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mHeaderMallSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click is dropped whenever the app-wide click detector rejects the event; the
                // same guard opens every click handler in this fragment.
                if ( ! HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                MallSliderAdapter.Data mallSliderData = mHeaderMallSliderAdapter.getItem(position);

                if (mallSliderData == null)
                    return;

                String deeplink = mallSliderData.clickThroughUrl;

                // Slides without a click-through URL are not clickable; nothing is executed and no
                // event is sent.
                if (com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(deeplink))
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                    .setAllowExternalBrowser(true)
                    .execute();

                // The GTM action carries the 0-based slide position, e.g. "Slider_2" for the third
                // slide, with the deeplink as label.
                String action = "Slider_" + position;
                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, action, deeplink, 0L);
            }
        });

        mHeaderFamousBrandListView.setAdapter(mHeaderFamousBrandAdapter);
        mHeaderFamousBrandListView.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                if ( ! HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                ImageComponent component = mHeaderFamousBrandAdapter.getItem(position);

                if (component == null)
                    return;

                String deeplink = component.clickThroughUrl;

                if (com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(deeplink))
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                    .setAllowExternalBrowser(true)
                    .execute();

                String action = "Brand_" + position;
                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, action, deeplink, 0L);
            }
        });

        // The top-products view gets the standard promotion and product click handlers; only its
        // "more" action is handled here.
        mTopTenView.setCollapse(TOPPRODUCT_PRODUCT_UI_COLLAPSE);
        mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                SearchResultFragment fg = new SearchResultFragment();
                // Reads mTopProductSearchQuery at click time, so it opens whatever query was last
                // loaded by updateHeader or restoreState, or an empty query if none has been set.
                fg.searchQuery(mTopProductSearchQuery, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                        R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
            }
        });

        mReviewView.setListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // "More" opens the general review page with no product attached, then records
                // "All_Reviews" with an empty label.
                ComprehensiveReviewFragment fg = new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true,
                        false, R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);

                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, "All_Reviews", "", 0L);
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // Open product detail page
                ProductDetailFragment fg = new ProductDetailFragment();
                fg.setProductId(product.getId());
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                        R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);

                // The action suffix is the tapped position, and the label joins category and id,
                // e.g. category "C1" and id "P9" give "C1_P9".
                String action = "Product_Reviews_PDP_Main_" + position;
                String label = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, action, label, 0L);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                // Open product comment page
                ComprehensiveReviewFragment fg = new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                        R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);

                String action = "Product_Reviews_All_Main_" + position;
                String label = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), GAUtils.COMMON_ZONE_HOMENFAMILY, action, label, 0L);
            }
        });

        mHeaderPromotionGallery.setAdapter(mPromotionAdapter);
        mPromotionAdapter.setListener(new LandingCommonPromotionAdapter.Listener() {
            @Override
            public void onClick(String deeplinkUrl, int position) {
                if ( ! HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplinkUrl))
                    .setAllowExternalBrowser(true)
                    .execute();

                String action = "Promo_Slot_" + position;
                GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_HOMENFAMILY, action, deeplinkUrl, 0L);
            }
        });

        // Both banner buttons run their own deeplink through the same path, and neither sends a
        // GTM event.
        mHeaderLandingCampaignBanner.setListener(new LuckyDrawBanner.Listener() {
            @Override
            public void onButton1Click(String deeplink) {
                if ( ! HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onButton2Click(String deeplink) {
                if ( ! HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                Activity activity = getActivity();

                if (activity == null)
                    return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        mHeaderPromotionEntryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (getActivity() == null)
                    return;

                HomeFamilyPromotionLandingFragment fg = new HomeFamilyPromotionLandingFragment();
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                        R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
            }
        });

        // The promotion-wall entry image is shown only when the host config flag is on; its click
        // handler is attached either way.
        if (HKTVmallHostConfig.HOME_N_FAMILY_PROMOTION_WALL) {
            mHeaderPromotionEntryImage.setVisibility(View.VISIBLE);
        } else {
            mHeaderPromotionEntryImage.setVisibility(View.GONE);
        }

        // Auto-advance starts at once, before any slides exist; onResume and onWillShow start it
        // again later.
        mHeaderMallSliderAutoGalleryHelper.start();

        if (mHeaderMallSlider != null) {
            // Restores the slider selection from the value remembered under "_AGPH_HOMENFAMILY" by
            // onPause and onWillHide, offset by one.
            mHeaderMallSlider.setSelection(AutoGalleryPositionHelper.findPosition("_AGPH_HOMENFAMILY") + 1);
        }

        GTMUtils.pingScreen(this);

        return root;
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        // Caller-level failures only hide the progress bar and show a generic toast; they leave
        // the lazy-load state unchanged.
        e.printStackTrace();

        setProgressBar(false);

        ToastUtils.showLong(getSafeString(R.string.global_error_general));
    }

    @Override
    public void onPause() {
        // Stops auto-advance and stores the current slide before the base pause, so onCreateView
        // can restore the position if the view is built again.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mHeaderMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_HOMENFAMILY",
                    mHeaderMallSlider.getSelectedItemPosition());
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // storeState writes into mBundle, which already holds whatever the callers and parsers put
        // there, and the result is what the system saves.
        super.onSaveInstanceState(storeState(state, mBundle));
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // The finished caller is matched against the three fields by equals; each match makes its
        // parser read the latest result from mBundle and fire its callback, and any other caller
        // is ignored.
        if (caller.equals(mGetHomeFamilyLandingCaller)) {
            mGetHomeFamilyLandingParser.parseLast(mBundle);
        } else if (caller.equals(mGetHomeFamilyBreadCaller)) {
            mGetHomeFamilyBreadParser.parseLast(mBundle);
        } else if (caller.equals(mSearchProductCaller)) {
            mSearchProductParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        // Runs again when this fragment comes back to the top of the container, re-applying the
        // menu bar and the current zone.
        setContentMenu();
        ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // A null savedInstanceState means a fresh start with an empty bundle; otherwise the saved
        // bundle itself becomes mBundle, so the parsers can replay it in restoreState.
        if (savedInstanceState == null) {
            mBundle = new Bundle();
            mHasSavedState = false;
        } else {
            mBundle = savedInstanceState;
            mHasSavedState = true;
        }

        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onWillHide() {
        // Does the same as onPause for the slider, for when the fragment is hidden without being
        // paused.
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.stop();
        }

        if (mHeaderMallSlider != null) {
            AutoGalleryPositionHelper.rememberPosition("_AGPH_HOMENFAMILY",
                    mHeaderMallSlider.getSelectedItemPosition());
        }
    }

    @Override
    public void onWillShow() {
        if (mHeaderMallSliderAutoGalleryHelper != null) {
            mHeaderMallSliderAutoGalleryHelper.start();
        }
    }

    @Override
    protected Bundle storeState(Bundle state, Bundle bundle) {
        // Adds this fragment's lazy-load position, end flag and top-products query on top of
        // whatever the base class stores; restoreState reads these three keys back.
        Bundle resultBundle = super.storeState(state, bundle);
        resultBundle.putInt(BUNDLETAG_LAZYLOAD_BREAD_CURRENTINDEX, mLazyLoadBreadCurrentIndex);
        resultBundle.putBoolean(BUNDLETAG_LAZYLOAD_BREAD_ENDED, mLazyLoadBreadEnded);
        resultBundle.putString(BUNDLETAG_HOTPICK_QUERY, mTopProductSearchQuery);
        return resultBundle;
    }

    private void gotoProduct(String productId) {
        // Pushes the product page into the content container with the slide animations and adds it
        // to the back stack, as the other navigation paths here do.
        ProductDetailFragment fg = new ProductDetailFragment();
        fg.setProductId(productId);
        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
    }

    private void gotoPromotion(OCCProduct product) {
        // Picks a single destination by priority: threshold promotion, then perfect-partner
        // promotion, then bundle promotion, each only when its code is non-empty. The
        // bulky-purchase case only needs a non-null promotion and falls back to the product page;
        // with none of these nothing happens.
        if (product.getThresholdPromotion() != null && ! StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
            SearchResultFragment fg = new SearchResultFragment();
            fg.searchPromotion(product.getThresholdPromotion().code);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                    R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        }
        else if (product.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
            PerfectPartnerPromotionFragment fg = new PerfectPartnerPromotionFragment();
            fg.setPromoCode(product.getPerfectPartnerPromotion().code);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                    R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        }
        else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
            BundlePromotionFragment fg = new BundlePromotionFragment();
            fg.setPromoCode(product.getBundlePromotion().code);
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                    R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        }
        else if (product.getBulkyPurchasePromotion() != null) {
            // This branch uses the activity's fragment manager rather than getFragmentManager as
            // the other branches do.
            ProductDetailFragment fg = new ProductDetailFragment();
            fg.setProductId(product.getId());
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fg, true, false,
                    R.anim.fragment_slide_from_right, R.anim.fragment_slide_to_left);
        }
    }

    private void initialData() {
        // The campaign banner is fetched only when the host config enables it; the landing fetch
        // itself always runs, and its parser fills the header in refreshHeader.
        if (HKTVmallHostConfig.LANDING_CAMPAIGN_BANNER) {
            mLandingCampaignBannerHelper.fetch("homenfamily");
        }

        mGetHomeFamilyLandingCaller.fetch();
    }

    private void initialLazyLoad() {
        // An expected count of Integer.MAX_VALUE keeps the list reporting more data to come, so it
        // keeps calling onDataRequired until terminalLazyLoad lowers the count.
        mListView.setExpectedCount(Integer.MAX_VALUE);
        mAdapter.setExpectedCount(Integer.MAX_VALUE);
    }

    /**
     * Place in here where create interal caller and parser
     */
    private void setupApi() {
        // Initial data caller
        mGetHomeFamilyLandingCaller = new GetHomeFamilyLandingCaller(mBundle);
        // All three callers report back to this fragment's onSuccess/onFailure, which is why
        // onSuccess must tell them apart; each parser then gets its own callback for the parsed
        // result.
        mGetHomeFamilyLandingCaller.setCallerCallback(this);

        // Lazy load bread caller
        mGetHomeFamilyBreadCaller = new GetHomeFamilyBreadCaller(mBundle);
        mGetHomeFamilyBreadCaller.setCallerCallback(this);

        // Top product search query caller
        mSearchProductCaller = new SearchProductCaller(mBundle);
        mSearchProductCaller.setCallerCallback(this);

        // Initial data parser
        mGetHomeFamilyLandingParser = new GetHomeFamilyLandingParser();
        mGetHomeFamilyLandingParser.setCallback(new GetHomeFamilyLandingParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                setProgressBar(false);

                // A maintenance error replaces the content with the maintenance page, which can
                // retry the landing fetch; any other error only shows a toast.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment frag = new ErrorHybrisMaintenanceFragment();
                    frag.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    frag.setup(new ErrorHybrisMaintenanceFragment.Listener() {
                        @Override
                        public void onRetry() {
                            // Retry runs initialData again, so the campaign banner is fetched
                            // again too when it is enabled.
                            reloadInitialData(HomeFamilyLandingFragment.this);
                        }
                    }, ContainerUtils.S_CONTENT_CONTAINER);

                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            frag, true, true,
                            R.anim.fragment_slow_blinking2, R.anim.fragment_slow_blinking);

                } else {
                    ToastUtils.showLong(getSafeString(R.string.global_error_general));
                }
            }

            @Override
            public void onSuccess(HomeFamilyLanding homeFamilyLanding) {
                setProgressBar(false);

                refreshHeader(HomeFamilyLandingFragment.this, homeFamilyLanding);
            }
        });

        // Lazy load bread parser
        mGetHomeFamilyBreadParser = new GetHomeFamilyBreadParser();
        mGetHomeFamilyBreadParser.setCallback(new GetHomeFamilyBreadParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                // Any page failure ends the lazy-load session; the next data request from the list
                // then runs terminalLazyLoad, and no later pages are tried.
                setLazyLoadBreadEnded(HomeFamilyLandingFragment.this, true);
                getListView(HomeFamilyLandingFragment.this).resetDataRequire();
            }

            @Override
            public void onSuccess(HomeFamilyBread bread) {
                // Each page is appended to the adapter, so pages build up in the order their
                // responses are parsed.
                getAdapter(HomeFamilyLandingFragment.this).addSku(bread);
                getAdapter(HomeFamilyLandingFragment.this).notifyDataSetChanged();

                // Compares the 0-based page index with totalNumOfProducts - 1; with
                // totalNumOfProducts 3, pages 0 and 1 keep going and page 2 (2 >= 2) ends the
                // session.
                if (getLazyLoadBreadCurrentIndex (HomeFamilyLandingFragment.this) >= bread.totalNumOfProducts - 1) {
                    // Reach to last data, lazy load session will be terminated.
                    setLazyLoadBreadEnded(HomeFamilyLandingFragment.this, true);
                }

                // Called on success and failure alike so that the list can ask for data again;
                // without it no further onDataRequired would drive the next page or termination.
                getListView(HomeFamilyLandingFragment.this).resetDataRequire();
            }
        });

        // Top product search query parser
        mSearchProductParser = new SearchProductParser(false);
        // Only the products list from the search result is used, for the top-products view.
        mSearchProductParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();

                setProgressBar(false);

                ToastUtils.showLong(getSafeString(R.string.global_error_general));
            }

            @Override
            public void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingProducts, List<OCCCategory> categories, List<ResultSort> sorts, List<OCCFacet> facets, String resultText) {
                setProgressBar(false);

                // The product list goes to updateTopHundred, which hides the view when the list is
                // empty.
                refreshTopTen(HomeFamilyLandingFragment.this, products);
            }
        });
    }

    /**
     * Ends the lazy load session of the list
     */
    private void terminalLazyLoad() {
        // Lowering both expected counts to the current counts stops further data requests, and
        // setForceComplete removes the loading row at the end.
        mListView.setExpectedCount(mListView.getCount());
        mAdapter.setExpectedCount(mAdapter.getCount());

        // Force the adapter to report the list as complete,
        // this will clean the loading view in the end of its list.
        mAdapter.setForceComplete(true);
    }

    private void updateHeader(HomeFamilyLanding landing) {
        // Each header section is shown only when its list is non-null and non-empty, and hidden
        // otherwise, so a partial response hides only its own sections.
        List<LandingImageComponent> homeFamilySlider = landing.imageSliders;

        if (homeFamilySlider != null && homeFamilySlider.size() > 0) {
            mHeaderMallSliderLayout.setVisibility(View.VISIBLE);
            mHeaderMallSliderAdapter.setData2(landing.imageSliders);
            mHeaderMallSliderAdapter.notifyDataSetChanged();
            mHeaderMallSliderPageIndicator.setPages(landing.imageSliders.size());
            mHeaderMallSliderPageIndicator.setCurrentPage(1);
        } else {
            mHeaderMallSliderLayout.setVisibility(View.GONE);
        }

        if (landing.famousBrands != null && landing.famousBrands.size() > 0) {
            mHeaderFamousBrandListView.setVisibility(View.VISIBLE);
            mHeaderFamousBrandAdapter.setData(landing.famousBrands);
            mHeaderFamousBrandAdapter.notifyDataSetChanged();
        } else {
            mHeaderFamousBrandListView.setVisibility(View.GONE);
        }

        // Fetch top product data, if query changes
        if (!com.talterio.android.hktvmall.ui.utils.StringUtils.isNullOrEmpty(landing.topProductsQuery) && ! mTopProductSearchQuery.equals(landing.topProductsQuery)) {
            // Set query & fetch data
            mTopProductSearchQuery = landing.topProductsQuery;
            // The top-products search runs only when the landing gives a non-empty query that
            // differs from the stored one; after a restore with the same query, the saved search
            // result is reused and nothing is fetched again.
            mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET, TOPPRODUCT_PRODUCT_LIMIT);
        }

        if (landing.promotions != null && landing.promotions.size() > 0) {
            mHeaderPromotionLayout.setVisibility(View.VISIBLE);
            mPromotionAdapter.setData(landing.promotions);
            mPromotionAdapter.notifyDataSetChanged();
        } else {
            mHeaderPromotionLayout.setVisibility(View.GONE);
        }
    }

    private void updateTopHundred(List<OCCProduct> products) {
        // Also passes the current query to the view along with the products; an empty list hides
        // the view.
        if (products.size() > 0) {
            mTopTenView.setVisibility(View.VISIBLE);
            mTopTenView.setData(products, mTopProductSearchQuery);
        } else {
            mTopTenView.setVisibility(View.GONE);
        }
    }

    private void updateReviews(List<ProductReviewCollection> datas) {
        // Shuffle into a random order
        long seed = System.nanoTime();
        // Shuffles the caller's list in place with a time-based seed, so the review order differs
        // between calls and the passed list itself is reordered.
        Collections.shuffle(datas, new Random(seed));

        if (datas.size() > 0) {
            mReviewView.setVisibility(View.VISIBLE);
            mReviewView.setData(datas);
        } else {
            mReviewView.setVisibility(View.GONE);
        }
    }

    /**
     * trigger next request of lazy load
     */
    private void requireLazyLoadData() {
        // Requested page numbers go up by one each time: -1 becomes 0, then 1, and so on. When the
        // caller has not been created, the request is silently skipped.
        if (! mLazyLoadBreadEnded) {
            // Continue load data
            if (mGetHomeFamilyBreadCaller != null) {
                mLazyLoadBreadCurrentIndex++;
                mGetHomeFamilyBreadCaller.fetch(mLazyLoadBreadCurrentIndex);
            }
        } else {
            // Ending here rather than in the parser means termination happens on the next request
            // from the list after the end flag is set.
            terminalLazyLoad();
        }
    }

    private void restoreState() {
            // The saved index and end flag fall back to their current field values when missing,
            // and the query falls back to an empty string.
            mLazyLoadBreadCurrentIndex = mBundle.getInt(BUNDLETAG_LAZYLOAD_BREAD_CURRENTINDEX, mLazyLoadBreadCurrentIndex);
            mLazyLoadBreadEnded = mBundle.getBoolean(BUNDLETAG_LAZYLOAD_BREAD_ENDED, mLazyLoadBreadEnded);
            mTopProductSearchQuery = mBundle.getString(BUNDLETAG_HOTPICK_QUERY, "");

            // parseAll replays any stored result through the same parser callbacks used for live
            // responses and reports whether anything was found; each part with nothing stored is
            // fetched again below.
            boolean hasLandingState = mGetHomeFamilyLandingParser.parseAll(mBundle);
            boolean hasBreadState = mGetHomeFamilyBreadParser.parseAll(mBundle);
            boolean hasSearchState = mSearchProductParser.parseAll(mBundle);

            if (!hasLandingState) mGetHomeFamilyLandingCaller.fetch();

            // Without stored pages the list starts over: the index is set straight to 0 and page 0
            // is fetched, so the next request from the list asks for page 1.
            if (!hasBreadState) {
                mLazyLoadBreadCurrentIndex = 0;
                mLazyLoadBreadEnded = false;
                mGetHomeFamilyBreadCaller.fetch(0);
            }

            if (!hasSearchState) {
                // The search is refetched only when a query was saved; with an empty query the
                // top-products view stays as it is until updateHeader supplies one.
                if (!mTopProductSearchQuery.equals("")) {
                    mSearchProductCaller.fetch(mTopProductSearchQuery, TOPPRODUCT_PRODUCT_OFFSET, TOPPRODUCT_PRODUCT_LIMIT);
                }
            }
    }

    /**
     * Set toolbar to default menu
     */
    private void setContentMenu() {
        // Does nothing when the fragment is detached; otherwise it switches the content menu bar
        // on the UI thread.
        Activity activity = getActivity();

        if (activity == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mode 101 is used when this container holds exactly one fragment, and 102
                // otherwise; the same default handlers are set in both cases.
                int contentMenuBarMode = FragmentUtils.getFragmentCountInContainer(ContainerUtils.S_CONTENT_CONTAINER_RESID) == 1 ?
                        101 :
                        102;
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(
                        contentMenuBarMode,
                        204);

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * Static accessors and forwarders that take the fragment as an argument; the parser callbacks
     * in setupApi reach the list, adapter, lazy-load state and header through them.
     */
    static HKTVTextView getBackToTop(HomeFamilyLandingFragment self) {
        return self.mBackToTop;
    }

    static LazySyncListView getListView(HomeFamilyLandingFragment self) {
        return self.mListView;
    }

    static LandingCommonAdapter getAdapter(HomeFamilyLandingFragment self) {
        return self.mAdapter;
    }

    static LandingCommonFamousBrandAdapter getHeaderFamousBrandAdapter(HomeFamilyLandingFragment self) {
        return self.mHeaderFamousBrandAdapter;
    }

    static MallSliderAdapter getHeaderMallSliderAdapter(HomeFamilyLandingFragment self) {
        return self.mHeaderMallSliderAdapter;
    }

    static AutoGalleryHelper getHeaderMallSliderAutoGalleryHelper(HomeFamilyLandingFragment self) {
        return self.mHeaderMallSliderAutoGalleryHelper;
    }

    static PageIndicator getHeaderMallSliderPageIndicator(HomeFamilyLandingFragment self) {
        return self.mHeaderMallSliderPageIndicator;
    }

    static String getTopProductSearchQuery(HomeFamilyLandingFragment self) {
        return self.mTopProductSearchQuery;
    }

    static int getLazyLoadBreadCurrentIndex(HomeFamilyLandingFragment self) {
        return self.mLazyLoadBreadCurrentIndex;
    }

    static void setLazyLoadBreadEnded(HomeFamilyLandingFragment self, boolean ended) {
        self.mLazyLoadBreadEnded = ended;
    }

    /**
     * The forwarders below call the matching private method on the given instance and add nothing
     * of their own.
     */
    static void openProduct(HomeFamilyLandingFragment self, String productId) {
        self.gotoProduct(productId);
    }

    static void openPromotion(HomeFamilyLandingFragment self, OCCProduct product) {
        self.gotoPromotion(product);
    }

    static void reloadInitialData(HomeFamilyLandingFragment self) {
        self.initialData();
    }

    static void requestLazyLoadData(HomeFamilyLandingFragment self) {
        self.requireLazyLoadData();
    }

    /**
     * Used by the landing parser's success callback after the progress bar has been hidden.
     */
    static void refreshHeader(HomeFamilyLandingFragment self, HomeFamilyLanding landing) {
        self.updateHeader(landing);
    }

    static void refreshTopTen(HomeFamilyLandingFragment self, List<OCCProduct> products) {
        self.updateTopHundred(products);
    }
}
