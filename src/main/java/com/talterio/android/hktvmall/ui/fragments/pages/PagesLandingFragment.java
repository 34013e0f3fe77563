/*
 * Builds a scrollable landing page from page components that the server returns in fixed-size
 * batches, then fills product-bearing components with product lists from further API calls. The
 * callers created in setupApi share the fragment's mBundle, and onSuccess passes that bundle to
 * the parser matching the caller that finished. Parser callbacks update a PagesRecyclerAdapter,
 * writing components in batch order and product lists at the component's running index. Scrolling
 * near the end, or the adapter's lazy-load observer, asks for the next component batch and the
 * next unlimited-waterfall page. onViewCreated must run before onCreateDelayed, which sets up the
 * API and then restores saved state or starts the first fetch.
 */
package com.talterio.android.hktvmall.ui.fragments.pages;

import app.binding.FragmentPageBinding;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPageComponentCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProductPagination;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.GetPageComponentParser;
import com.talterio.android.hktvlib.bg.parser.occ.PageSearchProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.PagesRecyclerAdapter;
import com.talterio.android.hktvmall.ui.enums.PageMode;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.EightHoursFragment;
import com.talterio.android.hktvmall.ui.utils.AutoGalleryHelper;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.RequestGaPingListener;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UrlUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.AnimatedHintEditText;
import com.talterio.android.hktvmall.ui.views.hktv.custom.FloatingBannerView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Landing page built from server-provided page components.
 */
public class PagesLandingFragment extends LifecycleAwareHKTVInternetFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, RequestGaPingListener

{
    //---------------------------------------------------------------
    // Region - Private Member Variables
    //---------------------------------------------------------------

    private String mPageCode = PageMode.UNDEFINED.getPageCode();

    /**
     * Tag for logging.
     */
    private static final String TAG = "PagesLandingFragment";

    /**
     * Keys for the saved-state bundle: the first holds the start index of the next component
     * batch, the second holds the two-colour page gradient.
     */
    private static final String BUNDLETAG_LAZYLOAD_COMPONENTS_START_INDEX = "A";
    private static final String BUNDLETAG_PAGE_GRADIENT = "B";

    private FragmentPageBinding binding;

    private Bundle mBundle;

    private boolean mHasSavedState; //Indicates whether the fragment is starting with a previously saved state

    /**
     * Every caller is built on the same mBundle, and onSuccess tells them apart by object
     * identity, so each caller must remain a distinct instance.
     */
    private GetPageComponentCaller mGetPageComponentCaller;
    private GetPageComponentParser mGetPageComponentParser;
    private GetProductBriefsCaller mGetProductBriefsCaller;
    private GetProductBriefsParser mGetProductBriefsParser;

    /**
     * Two SearchProductCaller instances are kept so that onSuccess can route unlimited-waterfall
     * pages to a different parser than promotion-box product lists.
     */
    private SearchProductCaller mSearchProductUnlimitedCaller;
    private SearchProductParser mSearchProductUnlimitedParser;
    private SearchProductCaller mSearchProductCaller;
    private PageSearchProductParser mSearchProductParser;


    /**
     * Batch size for component fetches; it is static, so the value that initialData reads from the
     * host config is shared by every instance of this class.
     */
    private static int COMPONENT_TO_FETCH = 5;
    /**
     * True while a component batch request is in flight; requireLazyLoadData returns early while
     * it is set.
     */
    private boolean mPageComponentsLoading = false;

    /**
     * True while an unlimited-waterfall page request is in flight;
     * fetchMoreUnlimitedWaterfallProduct returns early while it is set.
     */
    private boolean mWaterfallLoading = false;

    /**
     * Only read inside restoreState, where it holds the saved start index of the next batch.
     */
    private int mComponentCurrentIndex = -1;
    /**
     * Set once a short, empty or failed component batch arrives, or once an unlimited waterfall
     * component takes over paging.
     */
    private boolean mComponentLazyLoadEnded = false;
    /**
     * Starts as true so that pages without an unlimited waterfall report the end as soon as the
     * component batches run out.
     */
    private boolean mUnlimitedWaterfallLazyLoadEnded = true;

    /**
     * Incremented after each component fetch is issued; none of the code shown here reads it.
     */
    private int mGetComponentFetchCount = -1;
    /**
     * Inclusive window of component indexes for the next fetch; parsePageComponentsResponse moves
     * both ends forward by COMPONENT_TO_FETCH after each batch, so a size of 5 gives 0..4, then
     * 5..9.
     */
    private int mGetComponentStartIdx = -1;
    private int mGetComponentEndIdx = -1;
    private PagesRecyclerAdapter mPagesRecyclerAdapter;
    private PagesRecyclerAdapter.Listener mPageRecyclerListener;

    private MallSliderAdapter mHeaderMallSliderAdapter;
    private AutoGalleryHelper mHeaderMallSliderAutoGalleryHelper;

    /**
     * Two colours for the left-to-right page gradient, or null until a valid gradient has been
     * parsed or restored.
     */
    private int[] mGradientList;
    private static final int MAX_GRADIENT_COUNT = 2;

    /**
     * Design ratio of the floating banner; setupFloatingBanner scales its height from the
     * available width using these two values.
     */
    private static final int FLOATING_BANNER_WIDTH = 1053;
    private static final int FLOATING_BANNER_HEIGHT = 240;

    private boolean mEnlargeOnClick = false;

    /**
     * Product limit for each SKU promotion box search request.
     */
    public static final int MAX_SLIDER_PRODUCT_COUNT = 36;
    /**
     * Maximum number of distinct SKU ids sent in one product-briefs request for a counter slider.
     */
    public static final int MAX_COUNTER_SLIDER_QUERY_PRODUCT_COUNT = 50;
    /**
     * COUNTER_SLIDER has no pagination
     * Limited max products to get
     */
    public static final int MAX_COUNTER_SLIDER_PRODUCT_COUNT = 50;
    /**
     * Page size for unlimited-waterfall search requests; a filtered page smaller than this
     * triggers another fetch straight away.
     */
    public static final int MAX_UNLIMITED_WATERFALL_PRODUCT_COUNT = 30;

    /**
     * Running index of components received across all batches, including null or untyped ones; it
     * is passed to product fetches as their index and parsed back as the adapter position.
     */
    private int mComponentFetchIndex = 0;

    /**
     * Assigned the index of the most recent SKU promotion box or counter slider; it is not read
     * elsewhere in this class.
     */
    private int mLastProductSliderIndex = -1;

    /**
     * Zero-based page of the unlimited-waterfall search, advanced after each non-empty page.
     */
    private int mUnlimitedWaterfallSkuCurrentPage = 0;

    /**
     * Component index of the unlimited waterfall, used as the position for every page of its
     * products.
     */
    private int mUnlimitedWaterfallIdx = -1;

    /**
     * Product query of the unlimited waterfall; an empty value stops waterfall paging.
     */
    private String mUnlimitedWaterfallSkuQuery = "";


    public static final String SAME_DAY_CAT_CODE = "samedayhour";
    public static final String MAINLAND_CAT_CODE = "ismainlandsameprice";


    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;
    /**
     * URL of the last slider A banner reported as an impression, so that the same banner is not
     * reported twice in a row.
     */
    private String mLastPingedImpressionSliderABannerUrl;

    /**
     * Requested SKU order per counter slider, keyed by component index, used to reorder the
     * product briefs that come back.
     */
    private final Map<Integer, List<String>> counterSliderSkuIdsMap = new HashMap<>();
    //---------------------------------------------------------------
    // End Region - Private Member Variables
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - Public APIs
    //---------------------------------------------------------------

    /**
     * Scroll back to the top of the page
     */
    protected void backToTop() {
        // The null check covers calls made before initViews has assigned the list; mBackToTop is
        // used without a check.
        if (this.mMainRv != null) {
            this.mMainRv.scrollToPosition(0);
        }
        this.mBackToTop.setVisibility(View.GONE);
    }

    @Override
    public void clickPromoHeaderBanner(int type, int position) {
        // Only type 200 is forwarded to the adapter's image slider click handling; other types are
        // ignored.
        if (type == 200) {
            if (null != this.mPagesRecyclerAdapter) {
                this.mPagesRecyclerAdapter.onImageSliderClick(position);
            }
        }
    }

    @Override
    public String getGAScreenName() {
        // The page code doubles as the analytics screen name, so the screen view ping and the
        // marketing page view both use it.
        return getPageCode();
    }
    //---------------------------------------------------------------
    // End Region - Public APIs
    //---------------------------------------------------------------

    protected RecyclerView getMainRecyclerView() {
        return this.mMainRv;
    }

    //---------------------------------------------------------------
    // Region - Lifecycle
    //---------------------------------------------------------------

    @Override
    public void onCreateDelayed() {
        // The API has to be set up before either branch, because both restoreState and initialData
        // use the callers and parsers it creates.
        super.onCreateDelayed();

        this.setupApi();

        // mHasSavedState is set in onViewCreated, so that callback must already have run by this
        // point.
        if (this.mHasSavedState) {
            this.restoreState();
        } else {
            this.initialData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LogUtils.d(TAG, "Page Mode: " + this.getPageCode());

        //Prepare DataBinding
        binding = FragmentPageBinding.inflate(inflater, container, false);
        // Views are bound before anything else here, because the error layout setup, the layout
        // manager and the listeners all use fields that initViews assigns.
        this.initViews();
        this.setupErrorLayout();

        this.setContentMenu();

        // Set Linear Layout Manager
        RecyclerView.LayoutManager mainLayoutManager = this.mMainRv.getLayoutManager();
        // Any layout manager other than a LinearLayoutManager is replaced with a vertical one,
        // because checkVisibilityOfHotCate can only read visible positions from a
        // LinearLayoutManager.
        if (mainLayoutManager == null || !(mainLayoutManager instanceof LinearLayoutManager)) {
            mainLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            this.mMainRv.setLayoutManager(mainLayoutManager);
        }

        // Set the Scroll Listener
        HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
                fetchMoreUnlimitedWaterfallProduct();
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        }, ScreenUtils.getScreenHeight() / 2);
        scrollListener.setParallaxToggleMenu(true);
        scrollListener.setOffSet(10);
        this.mMainRv.addOnScrollListener(scrollListener);

        // A second listener hides the keyboard once the user starts dragging and checks
        // hot-category rows on every scroll step.
        RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mSearchTextArea != null && getActivity() != null) {
                        mSearchTextArea.hideKeyboard();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on each scroll callback, so hot-category animations are triggered whenever
                // such a row is within the visible range.
                checkVisibilityOfHotCate(recyclerView);
            }
        };
        this.mMainRv.addOnScrollListener(recyclerViewOnScrollListener);

        // Instantiate Adapter
        this.mPagesRecyclerAdapter = new PagesRecyclerAdapter(getActivity(), this.getPageCode());
        if (this.getPageCode().equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode()))
            this.mPagesRecyclerAdapter.setFooterMessage(this.getSafeString(R.string.mainland_footer_message));

        // Click and add-to-cart callbacks from adapter rows; each one opens a deep link or product
        // page and reports analytics tagged with the page code.
        mPageRecyclerListener = new PagesRecyclerAdapter.Listener() {
            @Override
            public void onSKUPromotionBannerClick(PageComponents.ImageData banner) {
                if (getActivity() == null) {
                    return;
                }

                // The shared click detector can reject the event, for example on repeated taps,
                // and the banner click is then dropped.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (!StringUtils.isNullOrEmpty(banner.getClickThroughUrl())) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(banner.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                }
            }

            @Override
            public void onSKUPromotionProductClick(OCCProduct product, int position, String sectionTitle, String matchReason) {
                gotoProduct(product);
                pingGAProductCardClick(product, position, sectionTitle, matchReason);
            }

            @Override
            public void onSKUPromotionProductDialogBubbleClick(OCCProduct product, String bubble) {
                // The label is "product id | bubble text", with NA in place of either missing
                // value.
                GTMUtils.gaEventBuilder(formatGAPingWithPageCode("click_bubble")).setCategoryId(formatGAPingWithPageCode("promotion_box")).setLabelId(String.format("%s | %s", StringUtils.getFirstNonEmptyString(product.getId(), "NA"), StringUtils.getFirstNonEmptyString(bubble, "NA"))).ping(getActivity());

            }

            @Override
            public void onSKUPromotionMoreClick(PageComponents.ComponentData data) {
                // Unlike the banner and tag handlers, this one has no check for a missing activity
                // or URL before it parses and executes the deep link.
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(data.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder(formatGAPingWithPageCode("view_more_promotion_box")).setCategoryId(formatGAPingWithPageCode("promotion_box")).setLabelId(StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA")).ping(getActivity());

            }

            @Override
            public void onSKUPromotionRecommendTagClick(PageComponents.RecommendTag recommendTag) {
                if (getActivity() == null) {
                    return;
                }

                if (!StringUtils.isNullOrEmpty(recommendTag.getClickThroughUrl())) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(recommendTag.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                }

                // The label is the tag title's text, or NA when the title is null or its text is
                // empty.
                GTMUtils.gaEventBuilder(formatGAPingWithPageCode("click_suggestion_card")).setCategoryId(formatGAPingWithPageCode("promotion_box")).setLabelId(StringUtils.getFirstNonEmptyString(recommendTag.getTitle() == null ? "" : recommendTag.getTitle().getText(), "NA")).ping(getActivity());

            }

            @Override
            public void onSKUAddToCart(OCCProduct skuDetail, int position) {
                if (getActivity() != null) {
                    if (skuDetail != null) {
                        // The event name is the page code joined to
                        // "sku_promotion_box_add_to_cart" with an underscore; the Kafka ping
                        // repeats it with quantity 1.
                        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, String.join("_", getPageCode(), "sku_promotion_box_add_to_cart")).
                                addProducts(skuDetail).
                                setCustomDimension57(skuDetail.getPurchasedSourceId()).
                                ping(getActivity());
                        KafkaUtils.pingAddToCart(getActivity(),
                                skuDetail,
                                position,
                                skuDetail.getPurchasedSourceId(),
                                1,
                                StringUtils.join("_", getPageCode(), "sku_promotion_box_add_to_cart")
                        );
                    }
                }
            }
        };

        // Image slider spacing comes from dimension resources: a left padding, a right padding
        // that leaves room to preview the next slide, and a horizontal margin.
        int leftPadding = (int) this.getSafeDimen(R.dimen.padding_landing_mall_slider_a_left);
        int rightPadding = (int) this.getSafeDimen(R.dimen.size_landing_mall_slider_next_preview);
        int horMargin = (int) this.getSafeDimen(R.dimen.margin_landing_slider_a_left_right);
        this.mPagesRecyclerAdapter.setupImageSliderParam(leftPadding, rightPadding, horMargin);

        this.mPagesRecyclerAdapter.setListener(mPageRecyclerListener);

        // The observer watches adapter changes and calls requireLazyLoadData through its listener,
        // which covers the case where the loaded items are too few to scroll.
        this.mPagesRecyclerAdapter.registerAdapterDataObserver(
                new LazyLoadAdapterDataObserver(
                        this.mMainRv,
                        this.mPagesRecyclerAdapter,
                        10,
                        new OnRequestLazyLoadListener() {
                            @Override
                            public void onRequestLazyLoad() {
                                PagesLandingFragment.this.requireLazyLoadData();
                            }
                        }
                )
        );
        // The footer starts in the loading state because initialData starts a fetch;
        // updateComponentFooter later sets the real state.
        this.mPagesRecyclerAdapter.setCallingNext(true);
        this.mMainRv.setAdapter(this.mPagesRecyclerAdapter);

        // Impression pings from scrolling come back to this fragment through the
        // RequestGaPingListener callbacks below.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setListAdapter(this.mPagesRecyclerAdapter);
        this.mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);


        //Disable change animations so updated items show immediately
        RecyclerView.ItemAnimator itemAnimator = this.mMainRv.getItemAnimator();
        // Turning off change animations makes product lists that arrive later replace their rows
        // without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Sized against the full screen width.
        this.setupFloatingBanner(ScreenUtils.getScreenWidth());

        // The screen view ping needs an activity; the marketing page view does not.
        if (getActivity() != null) {
            GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());

        // Called last, after the page is set up, so that the tutorial is layered over it.
        openTutorial();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped when the view is destroyed; initViews returns early without it.
        binding = null;
    }

    @Override
    public void onFailure(HKTVCaller fromCaller, Exception ex) {
        // Both caller failures and parser failures end up in the same loading and end-state
        // handling.
        ex.printStackTrace();
        this.setProgressBar(false);

        if (fromCaller == this.mGetPageComponentCaller) {
            this.setPageComponentsLoading(false);

            // The start index is still 0 only before the first batch has been parsed, so the error
            // page appears only when nothing has loaded; later batch failures just stop lazy
            // loading.
            if (mGetComponentStartIdx <= 0) {
                //Only show error layout when first load cause error
                showErrorPage();
            }

            this.mComponentLazyLoadEnded = true;
        } else if (fromCaller == this.mSearchProductUnlimitedCaller) {
            // A failed waterfall page ends waterfall paging, which lets the footer show the end of
            // the list.
            setWaterfallLoading(false, "Failure callback");
            mUnlimitedWaterfallLazyLoadEnded = true;
        }
    }

    @Override
    public void onPause() {
        // Auto-advancing helpers in the adapter are paused here and in onWillHide, and resumed in
        // onWillShow.
        if (null != mPagesRecyclerAdapter) {
            mPagesRecyclerAdapter.pauseAllHelpers();
        }
        super.onPause();
    }

    @Override
    public void onRequestEcommProductPing(EcommProductEventBuilder builder) {
        if (getActivity() != null && builder != null) {
            builder.ping(getActivity());
        }
    }

    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder builder) {
        if (getActivity() != null && builder != null) {
            builder.ping(getActivity());
        }
    }

    /**
     * Only the Kafka promotion event is sent here; the builder is checked for null but is not
     * pinged.
     */
    @Override
    public void onRequestEcommPromoPing(EcommPromoEventBuilder builder, String creativeName, List<ItemsItem> itemsItemList, boolean isScroll) {
        if (getActivity() != null && builder != null) {
            KafkaUtils.pingPromotion(getActivity(), isScroll, creativeName, getPageCode(), itemsItemList);
        }
    }

    @Override
    public void onRequestGaPing(GAEventBuilder builder) {
        if (getActivity() != null && builder != null) {
            builder.ping(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Component state and gradient are written into outState before the superclass saves it,
        // with mBundle passed as the state source.
        outState = this.storeState(outState, this.mBundle);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSuccess(HKTVCaller fromCaller) {
        //Parse According to the Caller
        if (fromCaller == this.mGetPageComponentCaller) {
            this.mGetPageComponentParser.parseAll(this.mBundle);
        } else if (fromCaller == this.mSearchProductCaller) {
            this.mSearchProductParser.parseLastWithIndex(this.mBundle);
        } else if (fromCaller == this.mGetProductBriefsCaller) {
            this.mGetProductBriefsParser.parseWithIntIndex(this.mBundle);
        } else if (fromCaller == this.mSearchProductUnlimitedCaller) {
            this.mSearchProductUnlimitedParser.parseAll(this.mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        // The menu bar is shared by the content container, so it is set up again and recoloured
        // each time this page comes back on top.
        this.setContentMenu();
        this.updateContentMenuBarAndPageDynamicColor();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A non-null savedInstanceState becomes mBundle itself, so the parsers in restoreState
        // read the saved page component response straight from it.
        if (savedInstanceState == null) {
            //Starting for the first time
            mBundle = new Bundle();
            this.mHasSavedState = false;
        } else {
            //Starting with a previously created instance
            mBundle = savedInstanceState;
            this.mHasSavedState = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        // Hidden pages close the keyboard and stop helper animations.
        if (this.mSearchTextArea != null) {
            this.mSearchTextArea.hideKeyboard();
        }

        if (null != mPagesRecyclerAdapter) {
            mPagesRecyclerAdapter.pauseAllHelpers();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        if (null != mPagesRecyclerAdapter) {
            mPagesRecyclerAdapter.resumeAllHelpers();
        }
    }

    public void openTutorial() {
        // The tutorial is shown only when the config flag is on, the preference says it has not
        // been shown, and this is the express page; the preference is then committed so it appears
        // only once.
        if (HKTVmallHostConfig.ENABLE_EIGHT_HOUR_TUTORIAL && !HKTVmallPreference.get(HKTVmallPreference.KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE, false) && !StringUtils.isNullOrEmpty(getPageCode()) && getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
            EightHoursFragment tf = new EightHoursFragment();
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, tf, true, true, R.anim.fade_in, R.anim.fade_out);

            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_ALREADY_SHOW_EIGHT_HOURS_TUTORIAL_IN_PAGE, true);
        }
    }

    //---------------------------------------------------------------
    // End Region - Lifecycle
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - Material Search Bar
    //---------------------------------------------------------------

    protected LinearLayout searchBarLayout;
    /** Material Search Bar **/

    protected AnimatedHintEditText mSearchTextArea;
    protected ImageView ivMagnifierSearchKeyword;
    protected TextView tvSearchButton;

    protected boolean performSearchPage(TextView view, int actionId, KeyEvent event) {
        // Only the IME search action triggers a search; returning false lets other editor actions
        // through.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.searchByKeyword(view);
            return true;
        }
        return false;
    }

    protected void pingGaSliderAClick(MallSliderAdapter.Data data, int position) {
        // Click pings are sent only when the slide has a click-through URL, and go both to the
        // analytics promo event and to Kafka as "slider_a".
        if (data != null && data.clickThroughUrl != null) {
            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "image_slider").addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(data.mMabsRefId, "NA"), String.valueOf(position)).setCreativeScreenName(this.getGAScreenName()).ping(getActivity());

            KafkaUtils.pingPromotion(getActivity(), false, "slider_a", getGAScreenName(), KafkaUtils.getItemsForSingleItemPromotion("", position, data.mMabsRefId, data.clickThroughUrl));
        }
    }

    protected void pingGaSliderAImpression(MallSliderAdapter.Data data, int position) {
        // The impression is skipped when its URL matches the last one reported (compared ignoring
        // case), so a slider sitting on one banner reports it once.
        if (data != null && data.url != null && !data.url.equalsIgnoreCase(this.mLastPingedImpressionSliderABannerUrl)) {
            this.mLastPingedImpressionSliderABannerUrl = data.url;

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "image_slider").addPromotion(StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"), StringUtils.getFirstNonEmptyString(data.mMabsRefId, "NA"), String.valueOf(position)).setCreativeScreenName(this.getGAScreenName()).ping(getActivity());

            KafkaUtils.pingPromotion(getActivity(), false, "slider_a", getGAScreenName(), KafkaUtils.getItemsForSingleItemPromotion(data.name, position, data.mMabsRefId, data.clickThroughUrl));

        }
    }

    protected void searchByKeyword(View view) {
        // The shared click detector can reject the event, and the search is then dropped.
        if (!HKTVmall.getClickEventDetector().onEvent(view)) {
            return;
        }

        if (this.mSearchTextArea == null) return;
        String keyword;
        // The express page searches only typed text; the mainland page also accepts a rotating
        // hint as the keyword unless it is the default hint; every other page has an empty keyword
        // and stops at the check below.
        if (getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
            keyword = this.mSearchTextArea.getText();
        } else if (getPageCode().equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
            if (this.mSearchTextArea.getTextOrHint().equalsIgnoreCase(this.getSafeString(R.string.landing_search_bar_hint))) {
                keyword = "";
            } else {
                keyword = this.mSearchTextArea.getTextOrHint();
            }
        } else {
            keyword = "";
        }

        // An empty keyword, including the default mainland hint, ends the search without any ping
        // or navigation.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        //Close Keyboard
        if (null != mSearchTextArea) {
            this.mSearchTextArea.hideKeyboard();
        }

        GTMUtils.gaEventBuilder(formatGAPingWithPageCode("search")).setCategoryId("search").setLabelId(StringUtils.getFirstNonEmptyString(keyword, "NA")).ping(getActivity());
        // The Kafka search event is tagged with the mainland page code whatever this page's code
        // is.
        KafkaUtils.pingGenericEvent(getContext(), PageMode.MODE_MAINLAND.getPageCode(), "search_find", keyword, 0L, "");
        // The result page gets the category code of this page (same-day for express, mainland
        // otherwise) so that the search is limited to it.
        AlgoliaSearchResultFragment fragment = new AlgoliaSearchResultFragment();
        fragment.setReferrer(Referrer.Page_LandingMacau);
        fragment.setCatCode(getCatCode());
        fragment.setKeyword(keyword);

        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

    }
    //---------------------------------------------------------------
    // End Region - Material Search Bar
    //---------------------------------------------------------------


    //---------------------------------------------------------------
    // Region - Behavior
    //---------------------------------------------------------------

    private void checkVisibilityOfHotCate(RecyclerView recyclerView) {
        // Hot-category rows are found by view type across the visible range and asked to animate;
        // ranges cannot be read from layout managers that are not linear, so those do nothing.
        RecyclerView.LayoutManager mainLayoutManager = recyclerView.getLayoutManager();
        if (mainLayoutManager != null) {
            int firstVisibleViewPosition = -1;
            int lastVisibleViewPosition = -1;
            if (mainLayoutManager instanceof LinearLayoutManager) {
                firstVisibleViewPosition = ((LinearLayoutManager) mainLayoutManager).findFirstVisibleItemPosition();
                lastVisibleViewPosition = ((LinearLayoutManager) mainLayoutManager).findLastVisibleItemPosition();
            }

            // Both positions are -1 when nothing is visible or the layout manager is not linear,
            // and the loop is then skipped.
            if (firstVisibleViewPosition != -1 && lastVisibleViewPosition != -1) {
                for (int i = firstVisibleViewPosition; i <= lastVisibleViewPosition; i++) {
                    if (null != recyclerView.getAdapter() && recyclerView.getAdapter().getItemViewType(i) == PagesRecyclerAdapter.TYPE_HOT_CATEGORY && mPagesRecyclerAdapter != null) {
                        mPagesRecyclerAdapter.triggerHotCatAnimation(i);
                    }
                }

            }
        }
    }

    //---------------------------------------------------------------
    // End Region - Behavior
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - Private / Protected APIs
    //---------------------------------------------------------------

    /**
     * Requests the next batch of page components unless a load is running or all were loaded
     */
    protected void requireLazyLoadData() {
        // Returning while a batch is loading stops the scroll listener and the adapter observer
        // from issuing the same window twice.
        if (this.mPageComponentsLoading) {
            return;
        }
        if (!this.mComponentLazyLoadEnded) {
            if (null != this.mGetPageComponentCaller) {
                setPageComponentsLoading(true);
                // The window indexes are sent as they are; they move forward only when
                // parsePageComponentsResponse handles the batch.
                this.mGetPageComponentCaller.fetch(this.getPageCode(), this.mGetComponentStartIdx, this.mGetComponentEndIdx);
                this.mGetComponentFetchCount++;
            }
        } else {
            // Once loading has ended, extra requests only clear the loading flag and refresh the
            // footer.
            this.terminalLazyLoad();
        }
    }


    protected RelativeLayout background;

    protected ImageView ivCloseButton;


    protected HKTVTextView mBackToTop;

    protected LinearLayout errorLayout;
    protected TextView errorMessage;
    protected FloatingBannerView mFloatingBanner;
    protected RecyclerView mMainRv;

    /**
     * Fetch Bundle State from previous instance
     */
    private void restoreState() {
        this.mComponentCurrentIndex = this.mBundle.getInt(BUNDLETAG_LAZYLOAD_COMPONENTS_START_INDEX, 0);
        // The saved index is where the next batch starts, and the bundle holds the batch before it;
        // the window is set to that batch, so parsing it moves the window on to the saved index.
        this.mGetComponentStartIdx = this.mComponentCurrentIndex - COMPONENT_TO_FETCH;
        this.mGetComponentEndIdx = this.mComponentCurrentIndex - 1;

        //Attempts to restore data
        boolean hasData = this.mGetPageComponentParser.parseAll(this.mBundle);
        // parseAll reports whether the bundle still holds a component response; if it does, its
        // callback reparses that batch and moves the window forward as on a normal fetch.
        if (!hasData) {
            //No data can be restored
            //Fetch data again
            this.mGetComponentStartIdx = this.mComponentCurrentIndex;
            this.mGetComponentEndIdx = this.mComponentCurrentIndex + COMPONENT_TO_FETCH - 1;
            this.setPageComponentsLoading(true);
            this.mGetPageComponentCaller.fetch(this.getPageCode(), this.mGetComponentStartIdx, this.mGetComponentEndIdx);
        }

        //Try reading gradient list
        this.mGradientList = this.mBundle.getIntArray(BUNDLETAG_PAGE_GRADIENT);

        //Update colors
        this.updateContentMenuBarAndPageDynamicColor();
    }

    private boolean isViewOnWindow(View targetView) {
        // Returns whether any part of the target is visible according to getLocalVisibleRect; a
        // null view counts as not visible.
        if (targetView == null) {
            return false;
        }
        Rect r = new Rect();
        this.mMainRv.getHitRect(r);
        return targetView.getLocalVisibleRect(r);
    }

    /**
     * Process Page Components Response, fetch the product data of each component and advance to the next batch
     */
    private void parsePageComponentsResponse(List<PageComponents.Components> components) {
        // Without an adapter the batch is dropped, including the window advance at the end.
        if (null == this.mPagesRecyclerAdapter) {
            return;
        }

        // The whole batch is handed to the adapter before product fetches start, so every
        // component has a row before its products arrive.
        this.mPagesRecyclerAdapter.setPageData(components);

        for (PageComponents.Components component : components) {
            // Null or untyped components still consume an index, so later components stay aligned
            // with their row positions.
            if (component == null || component.getType() == null ) {
                mComponentFetchIndex += 1;
                continue;
            }

            PageComponents.Type componentType = component.getType() ;
            PageComponents.ComponentData componentData = component.getData();
            if (componentData != null) {
                // A promotion box with a product query starts a search keyed by this component's
                // index, capped at MAX_SLIDER_PRODUCT_COUNT; its result comes back through
                // mSearchProductParser.
                if (componentType.equals(PageComponents.Type.SKU_PROMOTION_BOX) && !StringUtils.isNullOrEmpty(componentData.getProductDataQuery())) {
                    this.mLastProductSliderIndex = mComponentFetchIndex;
                    //enable max product count
                    if (null != this.mSearchProductCaller) {
                        this.mSearchProductCaller.fetch(
                                this.mComponentFetchIndex,
                                componentData.getProductDataQuery(),
                                MAX_SLIDER_PRODUCT_COUNT,
                                false
                        );
                    }
                } else if (componentType.equals(PageComponents.Type.UNLIMITED_SKU_WATERFALL) && !StringUtils.isNullOrEmpty(componentData.getProductDataQuery())) {

                    mUnlimitedWaterfallIdx = mComponentFetchIndex;
                    mUnlimitedWaterfallSkuQuery = componentData.getProductDataQuery();

                    mComponentLazyLoadEnded = true;
                    mUnlimitedWaterfallLazyLoadEnded = false;
                    fetchMoreUnlimitedWaterfallProduct();
                } else if (componentType.equals(PageComponents.Type.COUNTER_SLIDER)) {
                    mLastProductSliderIndex = mComponentFetchIndex;
                    fetchCounterSliderSkus(componentData.getSkuList(), mComponentFetchIndex);
                }
            }

            mComponentFetchIndex += 1;
        }
        // The window moves forward by one batch size whatever the batch length, so storeState then
        // saves the start of the next batch.
        this.mGetComponentStartIdx += this.COMPONENT_TO_FETCH;
        this.mGetComponentEndIdx += this.COMPONENT_TO_FETCH;
    }

    private void pingGAProductCardClick(OCCProduct product, int index, String sectionTitle, String matchReason) {
        // Missing ids, section titles and match reasons become empty strings, and then NA or a
        // fallback list name in the events.
        String skuId = !StringUtils.isNullOrEmpty(product.getId()) ? product.getId() : "";
        String sectionTitleStr = StringUtils.isNullOrEmpty(sectionTitle) ? "" : sectionTitle;
        String matchReasonStr = StringUtils.isNullOrEmpty(matchReason) ? "" : matchReason;

        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "sku_promotion_box").setCreativeScreenName(this.mPageCode).addPromotion(
                StringUtils.getFirstNonEmptyString(skuId, "NA"),
                StringUtils.getFirstNonEmptyString(sectionTitleStr, "NA"),
                String.valueOf(index)
        ).ping(getActivity());

        // The list name is "sku_promotion_box" joined to the match reason; the product click event
        // uses it only when the section title is empty.
        String listName = StringUtils.join("_", "sku_promotion_box", matchReasonStr);
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, StringUtils.getFirstNonEmptyString(sectionTitleStr, listName)).setProductListNameScreenName(mPageCode).addProduct(product, index).setMaxDataCountInBatch(50).ping(getActivity());

        KafkaUtils.pingSelectItem(getActivity(), product, index, "", 1,
                        listName,
                        "sku_promotion_box",
                        mPageCode, ""
        );
    }


    /**
     * Updates Components footer
     */
    private void updateComponentFooter() {
        // The footer shows loading while either request type is running and the end of the list
        // only after both the components and the waterfall have ended.
        boolean isLoading = this.mPageComponentsLoading || this.mWaterfallLoading;
        boolean isEnd = this.mComponentLazyLoadEnded && this.mUnlimitedWaterfallLazyLoadEnded;
        if (null != this.mPagesRecyclerAdapter) {
            this.mPagesRecyclerAdapter.setCallingNext(isLoading);
            this.mPagesRecyclerAdapter.setNoMoreData(isEnd);
        }
    }

    /**
     * Apply the stored gradient to the content menu bar and the page background
     */
    private void updateContentMenuBarAndPageDynamicColor() {
        // Used when the page becomes topmost again; unlike updatePageColor it does not recolour
        // the search button or the component list.
        if (null != this.mGradientList && this.mGradientList.length > 0) {
            this.setStatusBarAndMenuBarColor(this.mGradientList);
            this.setPageBgColor(this.mGradientList);
        }
    }

    /**
     * Update floating Banner
     */
    private void updateFloatingBanner(PageComponents.Data pageComponentsWrapper) {
        if (mFloatingBanner == null) {
            return;
        }
        // A banner without an image URL leaves the floating banner as it is.
        if (pageComponentsWrapper.getFloatingBanner() == null || StringUtils.isNullOrEmpty(pageComponentsWrapper.getFloatingBanner().getUrl())) {
            return;
        }

        this.mFloatingBanner.setVisibility(View.VISIBLE);
        this.mFloatingBanner.setBannerImageData(
                pageComponentsWrapper.getFloatingBanner().getUrl(),
                pageComponentsWrapper.getFloatingBanner().getClickThroughUrl()
        );
    }


    /**
     * Updates Page Color
     */
    private void updatePageColor(PageComponents.Data pageComponentsWrapper) {
        // Only the first two gradient strings are checked, and all checked strings must be hex
        // colour codes without a leading hash; otherwise the current gradient is kept.
        if (pageComponentsWrapper.getGradient() != null && pageComponentsWrapper.getGradient().size() > 0) {
            List<String> colorStrings = pageComponentsWrapper.getGradient();
            int colorStringCounts = colorStrings.size();
            boolean colorStringAreValid = true;
            for (int i = 0; i < colorStringCounts && i < MAX_GRADIENT_COUNT; i++) {
                if (!ColorUtils.isColorCodeWithoutHash(colorStrings.get(i))) {
                    colorStringAreValid = false;
                }
            }
            if (colorStringAreValid) {
                this.mGradientList = new int[2];
                this.mGradientList[0] = ColorUtils.formatColorCode(colorStrings.get(0), Color.WHITE);

                // A single colour is used for both ends, e.g. ["FF0000"] gives a solid red; from
                // three or more colours only the first two are used.
                if (colorStringCounts == 1) {
                    this.mGradientList[1] = ColorUtils.formatColorCode(colorStrings.get(0), Color.WHITE);
                } else {
                    this.mGradientList[1] = ColorUtils.formatColorCode(colorStrings.get(1), Color.WHITE);
                }
            } else {
                return;
            }
        } else {
            return;
        }

        // The colours are stored either way, but applied only when this page is on top, so a
        // background page does not recolour the shared menu bar.
        if (this.isOnTopmost()) {
            this.setStatusBarAndMenuBarColor(this.mGradientList);
            this.setPageBgColor(this.mGradientList);
            this.setSearchButtonColor(this.mGradientList);

            this.setPageBgColorToComponentList(mGradientList);
        }
    }

    private void updateSearchBarView(PageComponents.SearchBar searchBar) {
        // Only mPageCode is checked for null; the comparisons below would fail if it were null.
        if (this.mPageCode == null) {
            return;
        }

        if (this.searchBarLayout != null) {
            boolean isShow = false;
            // The express page always shows the search bar; the mainland page shows it unless the
            // server's search bar settings turn it off; other pages hide it.
            if (this.getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
                isShow = true;
            } else if (this.getPageCode().equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                isShow = true;
                if (searchBar != null) {
                    isShow = searchBar.getEnable();
                }
            }
            this.searchBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (this.tvSearchButton != null) {
            boolean isShow = true;
            // The search button is shown only on the mainland page.
            if (!this.getPageCode().equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                isShow = false;
            }
            this.tvSearchButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (this.mSearchTextArea != null) {
            //Update Hint List
            List<String> hintList = new ArrayList<>();
            // Hints: the express page gets one fixed hint; the mainland page gets the server's
            // non-blank hints when the search bar is enabled, or the default hint otherwise; other
            // pages get an empty list.
            if (this.getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
                hintList.add(this.getSafeString(R.string.eight_hours_search_bar_hint));
            } else if (this.getPageCode().equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
                //Add Server Provided Hint List
                if (searchBar != null) {
                    boolean enable = searchBar.getEnable();
                    if (enable && null != searchBar.getHintText()) {
                        hintList.addAll(
                                searchBar.getHintText().stream()
                                        .filter(txt -> {
                                            return txt != null && !txt.trim().isEmpty();
                                        })
                                        .collect(Collectors.toList())
                        );
                    }
                }
                //Fall back to the default hint
                if (hintList.isEmpty() ) {
                    hintList.add(this.getSafeString(R.string.landing_search_bar_hint));
                }
            }
            this.mSearchTextArea.setHintList(hintList);
        }
    }

    //---------------------------------------------------------------
    // End Region - Private / Protected APIs
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - Page Setting
    //---------------------------------------------------------------

    private void initViews() {
        // Returns early without a binding, leaving every view field unassigned.
        if (binding == null) {
            return;
        }
        background = binding.rootContainer;

        mMainRv = binding.rvMain;

        this.mBackToTop = binding.tvBackToTop;
        this.mBackToTop.setOnClickListener(v -> {
            this.backToTop();
        });
        this.mFloatingBanner = binding.clFloatingBanner;
        // The close button is looked up inside the floating banner view.
        this.ivCloseButton = this.mFloatingBanner.findViewById(R.id.ivCloseButton);

        this.searchBarLayout = binding.llSearchBarBlock;
        this.errorLayout = binding.llErrorView;
        this.errorMessage = binding.tvErrorMessage;
        this.mSearchTextArea = binding.etSearchTextArea;
        // The search field's IME action, the magnifier and the search button all go through the
        // same search path.
        this.mSearchTextArea.setOnSearchListener(this::performSearchPage);
        this.ivMagnifierSearchKeyword = this.binding.ivMagnifierSearchKeyword;
        this.ivMagnifierSearchKeyword.setOnClickListener(this::searchByKeyword);
        this.tvSearchButton = this.binding.tvSearchButton;
        this.tvSearchButton.setOnClickListener(this::searchByKeyword);

    }

    private void initialData() {
        // Initial state for a first start: batch size from the host config, window 0..size-1, then
        // the first fetch.
        this.mPageComponentsLoading = false;
        this.mComponentLazyLoadEnded = false;
        this.mComponentCurrentIndex = -1;
        this.mLastProductSliderIndex = 0;
        // This assignment changes the batch size shared by every instance of this class.
        COMPONENT_TO_FETCH = HKTVmallHostConfig.FETCH_PAGE_COMPONENT_SIZE;
        this.mGetComponentStartIdx = 0;
        this.mGetComponentEndIdx = COMPONENT_TO_FETCH - 1;
        this.mGetComponentFetchCount = 0;
        this.requireLazyLoadData();
    }
    /**
     * Hide the error layout and prepare its message with the user or device id
     */
    private void setupErrorLayout() {
        errorLayout.setVisibility(View.GONE);
        String userId;
        // The id shown in the error is the OCC mall user id when logged in (empty if the token
        // package is missing), otherwise the device id.
        if (HKTVLib.isLoggedIn()) {
            TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
            userId = occTokenPackage == null ? "" : String.valueOf(occTokenPackage.getOCCMallUId());
        } else {
            userId = CommonUtils.getDeviceId(this.getContext());
        }
        String lbi = UrlUtils.getLbi();
        String nlbi = UrlUtils.getNlbi();
        // lbi and nlbi are joined with a comma when both are set; the message ends with
        // "(userId:lbi)", or just "(userId)" when both are empty.
        if (StringUtils.isNullOrEmpty(lbi)) {
            lbi = nlbi;
        } else {
            if (!StringUtils.isNullOrEmpty(nlbi)) {
                lbi = StringUtils.join(",", lbi, nlbi);
            }
        }
        if (!StringUtils.isNullOrEmpty(lbi)) {
            errorMessage.setText(getSafeString(R.string.page_error_message) + "\n" + "(" + userId + ":" + lbi + ")");
        } else {
            errorMessage.setText(getSafeString(R.string.page_error_message) + "\n" + "(" + userId + ")");
        }

    }

    private void setupFloatingBanner(int width) {
        if (this.mFloatingBanner == null) {
            return;
        }

        // The close button stays hidden until the banner image has loaded.
        this.ivCloseButton.setVisibility(View.GONE);

        // Height keeps the 1053:240 ratio over the width less both side margins, using integer
        // division: 1053 px wide gives 240, 1000 px gives 240000 / 1053 = 227.
        int leftRightWidth = width - ((int) this.getResources().getDimension(R.dimen.floating_banner_margin) * 2);
        int properHeight = leftRightWidth * FLOATING_BANNER_HEIGHT / FLOATING_BANNER_WIDTH;
        this.mFloatingBanner.getLayoutParams().height = properHeight;
        this.mFloatingBanner.requestLayout();
        this.mFloatingBanner.setFloatingBannerListener(new FloatingBannerView.FloatingBannerListener() {
            @Override
            public void onBannerClick(String clickThroughUrl) {
                if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(clickThroughUrl);
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                }
            }

            @Override
            public void onBannerImageFailed(String url) {
                if (null != mFloatingBanner) {
                    mFloatingBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerImageLoaded(String url, ImageInfo imageInfo) {
                // A loaded image shows both the banner and its close button; a failed image or a
                // close tap hides the banner.
                if (null != mFloatingBanner) {
                    mFloatingBanner.setVisibility(View.VISIBLE);
                    ivCloseButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCloseButtonClick() {
                if (null != mFloatingBanner) {
                    mFloatingBanner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * no more data, state closing for this round
     */
    private void terminalLazyLoad() {
        // Clears the loading flag and refreshes the footer, which then shows the end of the list
        // once the waterfall has also ended.
        this.mPageComponentsLoading = false;
        this.setPageComponentsLoading(false);
    }

    //---------------------------------------------------------------
    // End Region - Page Setting
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - Page UI Setter
    //---------------------------------------------------------------

    /**************
     *
     * Update the content menu
     *
     *************/
    public void setContentMenu() {
        if (getActivity() == null) {
            return;
        }
        // The menu bar is changed on the UI thread, since this method is also called from
        // onTopmost.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mode 101 is used for the express page and 102 for every other page.
                int menuMode = 0;
                if (getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode())) {
                    menuMode = 101;
                } else {
                    menuMode = 102;
                }

                // The menu bar belongs to the shared content container, so its page code, mode and
                // action handlers are overwritten for this page.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setPageCode(getPageCode());
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(menuMode, 220, 0);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(//
                        new DefaultBackHandler(getActivity()), //
                        new DefaultHomeHandler(getActivity()), //
                        new DefaultCategoryDirectoryHandler(getActivity()), //
                        new DefaultShowStoreDirectoryHandler(getActivity()), //
                        new DefaultShowSearchPanelHandler(getActivity()), //
                        new DefaultLiveChatHandler(getActivity())//
                );
            }
        });
    }


    /**
     * Set Page Background Color
     */
    private void setPageBgColor(int[] color) {
        // The background goes from the first gradient colour on the left to the second on the
        // right.
        GradientDrawable backgroundGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        if (this.background != null) {
            this.background.setBackground(backgroundGradientDrawable);
        }
    }

    /**
     * Set Page Background Color to Component List
     */
    private void setPageBgColorToComponentList(int[] color) {
        if (null != this.mPagesRecyclerAdapter) {
            this.mPagesRecyclerAdapter.setPageBgColor(color);
        }
    }

    /**
     * Set the component loading state and refresh the footer
     */
    private void setPageComponentsLoading(boolean state) {
        this.mPageComponentsLoading = state;
        this.updateComponentFooter();
    }


    /**
     * Handles product lists from all three product sources; the position string is the component
     * index each request was sent with.
     */
    private void setProductListToSpecificIndex(List<OCCProduct> productList, String positionString) {
        if (this.mPagesRecyclerAdapter == null || productList == null || positionString == null) {
            return;
        }

        // An index that cannot be parsed stays -1 and no products are set.
        int position = -1;
        try {
            position = Integer.parseInt(positionString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty list leaves the row unchanged.
        if (!productList.isEmpty() && position >= 0) {
            this.mPagesRecyclerAdapter.setProductCardData(position, productList);
        }

        // On the mainland page every delivered list, empty or not and from any source, is also
        // reported to Kafka as a view-item-list event under "unlimited_waterfall".
        if (this.mPageCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode())) {
            KafkaUtils.pingViewItemList(this.getContext(), productList, 0, true, "", "unlimited_waterfall", "", this.mPageCode);
        }
    }

    private void setSearchButtonColor(int[] color) {
        if (this.tvSearchButton == null) {
            return;
        }

        // The dimension resource is converted again from dp to pixels before it is used as the
        // corner radius.
        int cornerRadius = ScreenUtils.dpToPx((int) this.getSafeDimen(R.dimen.page_landing_search_button_radius));

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        gradientDrawable.setCornerRadius(cornerRadius);
        this.tvSearchButton.setBackground(gradientDrawable);
        this.tvSearchButton.invalidate();
    }

    /**
     * Set Page Status Bar and Menu Bar Color
     */
    private void setStatusBarAndMenuBarColor(int[] color) {
        // Both colours are passed to the shared menu bar's theme.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().updateCurrentThemeColor(color);
    }

    private void setThemeColor(PageComponents.ColorData colorData) {
        if (null != mPagesRecyclerAdapter) {
            mPagesRecyclerAdapter.setPageThemeColor(colorData);
        }
    }
    //---------------------------------------------------------------
    // End Region - Page UI Setter
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - API Handlers
    //---------------------------------------------------------------
    private void setWaterfallLoading(boolean state, String status) {
        // The status text is not used; only the flag and footer change.
        this.mWaterfallLoading = state;
        this.updateComponentFooter();
    }

    /**
     * Initialize Callers And Parsers
     */
    private void setupApi() {
        //Caller Side
        if (this.mBundle == null) {
            this.mBundle = new Bundle();
        }

        // Each caller reports back to this fragment's onSuccess or onFailure, which picks the
        // parser by caller identity.
        this.mGetPageComponentCaller = new GetPageComponentCaller(this.mBundle);
        this.mGetPageComponentCaller.setCallerCallback(this);

        this.mSearchProductCaller = new SearchProductCaller(this.mBundle);
        this.mSearchProductCaller.setCallerCallback(this);

        //Parser Side
        this.mSearchProductParser = new PageSearchProductParser();
        // Promotion box results come back with the index the fetch was sent with; failures are
        // ignored and the row stays without products.
        this.mSearchProductParser.setCallbackWithIndex(new PageSearchProductParser.CallbackWithIndex() {
            @Override
            public void onFailure(Exception exIn, String index) {

            }

            @Override
            public void onSuccess(List<OCCProduct> occProductListIn, List<AdvertisingProduct> advertisingProductListIn, OCCProductPagination paginationIn, String index) {
                setProductListToSpecificIndex(occProductListIn, index);
            }
        });

        this.mGetPageComponentParser = new GetPageComponentParser();
        this.mGetPageComponentParser.setCallback(new GetPageComponentParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                // Parse failures follow the same rule as network failures: error page only for the
                // first batch, and no further component loading.
                if (mGetComponentStartIdx <= 0) {
                    //Only show error layout when first load cause error
                    showErrorPage();
                }
                mComponentLazyLoadEnded = true;
                setPageComponentsLoading(false);
            }

            @Override
            public void onSuccess(PageComponents.Data pageComponentsWrapper) {
                // The first time statement;
                if (pageComponentsWrapper != null && pageComponentsWrapper.getComponents() != null && pageComponentsWrapper.getComponents().size() > 0) {
                    // The page-wide settings (gradient, floating banner, search bar, theme colour)
                    // come with the first batch only.
                    if (mGetComponentStartIdx <= 0) {
                        updatePageColor(pageComponentsWrapper);
                        updateFloatingBanner(pageComponentsWrapper);
                        updateSearchBarView(pageComponentsWrapper.searchBar);
                        setThemeColor(pageComponentsWrapper.themeColor);
                    }

                    List<PageComponents.Components> components = pageComponentsWrapper.getComponents();
                    // Components after an unlimited waterfall are dropped before parsing, so they
                    // never get a row or an index.
                    components = handleComponents(components);
                    parsePageComponentsResponse(components);

                    // A batch shorter than the batch size marks the last one; e.g. size 5 with 3
                    // components, or a batch cut short after a waterfall, ends component loading.
                    if (components.size() != COMPONENT_TO_FETCH) {
                        // Component must always return default fetch size, unless if it's no more data
                        mComponentLazyLoadEnded = true;
                    }

                } else {
                    if (mGetComponentStartIdx <= 0) {
                        //Only show error layout when first load cause error
                        showErrorPage();
                    }

                    mComponentLazyLoadEnded = true;
                }
                // Loading is cleared after the end flag is set, so the footer update sees the
                // final state.
                setPageComponentsLoading(false);
            }
        });

        this.mGetProductBriefsCaller = new GetProductBriefsCaller(this.mBundle);
        this.mGetProductBriefsCaller.setCallerCallback(this);

        this.mGetProductBriefsParser = new GetProductBriefsParser();
        this.mGetProductBriefsParser.setCallbackWithIntIndex(new GetProductBriefsParser.CallbackWithIntIndex() {
            @Override
            public void onFailure(Exception exIn, String index) {

            }

            @Override
            public void onSuccess(List<OCCProduct> occProductListIn, String index) {
                // Counter slider results need the index to find the requested SKU order; results
                // without one are dropped.
                if(index == null) {
                    return;
                }

                // The index is the component index stored by fetchCounterSliderSkus; a null from
                // the map gives an empty list from mappingProductListOrder.
                List<String> matchingSkuId = counterSliderSkuIdsMap.get(Integer.parseInt(index));
                // Products are first filtered (mainland price on the mainland page, purchase
                // option 0, at most 50), then put back into the requested SKU order.
                List<OCCProduct> result = mappingProductListOrder(matchingSkuId, handleCounterSliderSkus(occProductListIn));
                setProductListToSpecificIndex(result, index);
            }
        });

        //Parser (With Index)--> hook up paging feature
        this.mSearchProductUnlimitedCaller = new SearchProductCaller(this.mBundle);
        this.mSearchProductUnlimitedCaller.setCallerCallback(this);
        this.mSearchProductUnlimitedParser = new SearchProductParser(false);
        this.mSearchProductUnlimitedParser.setCallback(new SearchProductParser.Callback() {
            @Override
            public void onFailure(Exception ex) {
                setWaterfallLoading(false, "failure waterfall");
                mUnlimitedWaterfallLazyLoadEnded = true;
            }

            @Override
            public void onSuccess(List<OCCProduct> occProductListIn, List<AdvertisingProduct> advertisingProducts,
                                  List<OCCCategory> categoryList, List<ResultSort> sortList,
                                  List<OCCFacet> facetList, String queryId) {
                // An empty or null page ends waterfall paging.
                if (occProductListIn != null && !occProductListIn.isEmpty()) {
                    // On the mainland page, products without a mainland price list are removed
                    // before display.
                    List<OCCProduct> checkedProduct = checkMainlandPrice(getPageCode(), occProductListIn);
                    setProductListToSpecificIndex(checkedProduct, Integer.toString(mUnlimitedWaterfallIdx));
                    setWaterfallLoading(false, "success waterfall");
                    mUnlimitedWaterfallSkuCurrentPage = mUnlimitedWaterfallSkuCurrentPage + 1;
                    // A page that filters down to fewer than 30 products, but not to none, fetches
                    // the next page at once, so a short visible page gets topped up without
                    // scrolling.
                    if (!checkedProduct.isEmpty() && checkedProduct.size() < MAX_UNLIMITED_WATERFALL_PRODUCT_COUNT) {
                        fetchMoreUnlimitedWaterfallProduct();
                    }
                } else {
                    mUnlimitedWaterfallLazyLoadEnded = true;
                    setWaterfallLoading(false, "empty waterfall");
                }
            }
        });
    }


    private void gotoProduct(OCCProduct product) {
        // Opens the product detail page for this product's SKU.
        DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
    }

    private List<PageComponents.Components> handleComponents(List<PageComponents.Components> components) {
        // Empty and null lists are returned as they are.
        if (components == null || components.isEmpty()) {
            return components;
        }

        return removeComponentsAfterUnlimitedSkuWaterfall(components);
    }

    private List<PageComponents.Components> removeComponentsAfterUnlimitedSkuWaterfall(List<PageComponents.Components> components) {
        if (components == null || components.isEmpty()) {
            return components;
        }

        // Keeps everything up to and including the first unlimited waterfall, e.g. [A, W, B, C]
        // becomes [A, W]; a new list is returned only when something is cut.
        int unlimitedComponentIndex = -1;
        for (int i = 0; i < components.size(); i++) {
            PageComponents.Components component = components.get(i);
            if (component != null && component.getType() == PageComponents.Type.UNLIMITED_SKU_WATERFALL) {
                unlimitedComponentIndex = i;
                break;
            }
        }

        if (unlimitedComponentIndex != -1) {
            int endIndex = unlimitedComponentIndex + 1;
            if (endIndex < components.size()) {
                return new ArrayList<>(components.subList(0, endIndex));
            }
        }

        return components;
    }

    /**
     * Fetch product briefs for a counter slider and remember the requested SKU order under the component index
     */
    private void fetchCounterSliderSkus(List<String> skuIds, int idx) {
        if (skuIds == null || skuIds.isEmpty()) {
            return;
        }

        // Duplicates are removed in order before the 50-id cap, e.g. [x, y, x] becomes [x, y].
        List<String> limitedSkuIds = skuIds.stream().distinct().limit(MAX_COUNTER_SLIDER_QUERY_PRODUCT_COUNT).collect(Collectors.toList());
        if (mGetProductBriefsCaller != null) {
            // The order is stored under the component index before the request goes out, so the
            // response callback can find it.
            this.counterSliderSkuIdsMap.put(idx, limitedSkuIds);
            mGetProductBriefsCaller.fetch(limitedSkuIds, idx);
        }
    }

    private void fetchMoreUnlimitedWaterfallProduct() {
        // Only one waterfall page request is in flight at a time.
        if (mWaterfallLoading) {
            return;
        }

        // A latest result that the parser reports as empty ends paging before any query check.
        if(mSearchProductUnlimitedParser == null || mSearchProductUnlimitedParser.isLatestResultEmpty()){
            mUnlimitedWaterfallLazyLoadEnded = true;
            return;
        }

        if (!mUnlimitedWaterfallLazyLoadEnded && !StringUtils.isNullOrEmpty(mUnlimitedWaterfallSkuQuery)) {
            // After the first page, paging ends once the parser's count reaches its reported
            // total.
            if (mSearchProductUnlimitedParser.getCount() >= mSearchProductUnlimitedParser.getTotal() && mUnlimitedWaterfallSkuCurrentPage != 0) {
                mUnlimitedWaterfallLazyLoadEnded = true;
                return;
            }
            if (mSearchProductUnlimitedCaller != null) {
                setWaterfallLoading(true, "start fetching waterfall");
                // The request asks for the current page with 30 products per page; the page number
                // is advanced in the success callback.
                mSearchProductUnlimitedCaller.fetch(mUnlimitedWaterfallSkuQuery, mUnlimitedWaterfallSkuCurrentPage, MAX_UNLIMITED_WATERFALL_PRODUCT_COUNT);
            }
        }

    }

    /**
     * Show error page
     */
    private void showErrorPage() {
        // Shows the error layout with the id message prepared by setupErrorLayout; nothing here
        // hides it again.
        this.errorLayout.setVisibility(View.VISIBLE);
    }

    //---------------------------------------------------------------
    // End Region - API Handlers
    //---------------------------------------------------------------

    //---------------------------------------------------------------
    // Region - setter & getter
    //---------------------------------------------------------------
    public void setPageCode(String mPageCode) {
        this.mPageCode = mPageCode;
    }

    private String getPageCode() {
        return this.mPageCode;
    }

    private String getSliderTagForPage() {
        // Appends "AGPH_PAGE" to the page code, giving a tag per page.
        return getPageCode() + "AGPH_PAGE";
    }

    private String getCatCode() {
        // Express maps to the same-day category code; every other page, including undefined ones,
        // maps to the mainland code.
        return getPageCode().equalsIgnoreCase(PageMode.MODE_EXPRESS.getPageCode()) ? SAME_DAY_CAT_CODE : MAINLAND_CAT_CODE;
    }

    @Override
    protected Bundle storeState(Bundle bundleIn, Bundle stateIn) {
        bundleIn = super.storeState(bundleIn, stateIn);

        //Save Component State
        bundleIn.putInt(BUNDLETAG_LAZYLOAD_COMPONENTS_START_INDEX, this.mGetComponentStartIdx);

        //Save Gradient State
        bundleIn.putIntArray(BUNDLETAG_PAGE_GRADIENT, this.mGradientList);
        return bundleIn;
    }

    //---------------------------------------------------------------
    // End Region - setter & getter
    //---------------------------------------------------------------

    private String formatGAPingWithPageCode(String eventName) {
        // Event names are the page code and the event name joined by an underscore, e.g. "search"
        // becomes "<pageCode>_search".
        return String.join("_", getPageCode(), eventName);
    }

    private List<OCCProduct> mappingProductListOrder(List<String> expectedOrderSkuId, List<OCCProduct> filteredProductList) {
        if (null == expectedOrderSkuId || null == filteredProductList) {
            return Collections.emptyList();
        }
        // For each requested SKU in order, takes the first product whose id matches ignoring case;
        // SKUs with no product are skipped and products not requested are dropped.
        return expectedOrderSkuId.stream()
                .flatMap(skuId -> filteredProductList.stream()
                        .filter(it -> it!=null && it.getId()!=null && it.getId().equalsIgnoreCase(skuId))
                        .limit(1))
                .collect(Collectors.toList());
    }


    private List<OCCProduct> handleCounterSliderSkus(List<OCCProduct> occProductListIn) {
        if (occProductListIn == null || occProductListIn.isEmpty()) {
            return Collections.emptyList();
        }
        final String pageCode = this.getPageCode();

        // filter on mainland
        List<OCCProduct> mainlandFiltered = checkMainlandPrice(pageCode, occProductListIn).stream()
                .filter(it -> it.getPurchaseOption() == 0)
                .limit(MAX_COUNTER_SLIDER_PRODUCT_COUNT).collect(Collectors.toList());

        return mainlandFiltered;
    }

    private List<OCCProduct> checkMainlandPrice(String mCode, List<OCCProduct> occProductList) {
        // Null products are dropped and duplicates removed by equals before the page check.
        Stream<OCCProduct> stream = occProductList.stream().filter(Objects::nonNull).distinct();
        // Only on the mainland page are products without a non-empty mainland price list removed;
        // other pages keep the de-duplicated list.
        return (mCode.equalsIgnoreCase(PageMode.MODE_MAINLAND.getPageCode()) ? stream.filter(it -> (it.getMainlandPriceList() != null && !it.getMainlandPriceList().isEmpty())) : stream).collect(Collectors.toList());
    }

}
