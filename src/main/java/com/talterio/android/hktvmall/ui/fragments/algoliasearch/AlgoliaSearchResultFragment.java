package com.talterio.android.hktvmall.ui.fragments.algoliasearch;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.UnLimitedAdditionalOrderInfoCaller;
import com.talterio.android.hktvlib.bg.dto.occ.GetUnlimitedAddOnBannerDto;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.BaseFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.MABSProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsProductResult;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.parser.occ.UnLimitedAdditionalOrderInfoParser;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.object.AlgoliaCategoryFilterItem;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.adapters.AlgoliaBreadcrumbAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LabelFilterView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.exoplayer2.ExoPlayer;
import android.net.Uri;
import com.talterio.android.hktvlib.bg.objects.LabelIndexBean;
import com.talterio.android.hktvlib.bg.objects.algolia.BrandFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;
import com.talterio.android.hktvlib.bg.objects.algolia.PriceFacetDisplay;
import com.talterio.android.hktvlib.bg.objects.occ.DeliveryLabel;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.model.config.KeywordSearchVideoScheduleItem;
import com.talterio.android.hktvmall.bg.model.config.Tvc2025Config;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsRequestFormWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import kotlin.Unit;
import java.time.ZonedDateTime;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import android.util.Pair;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.ShopsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceHelper;
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.utils.EverutsRequestFormWebViewHelper;
import com.talterio.android.hktvmall.ui.utils.SearchResultDisplayListHelper;
import java.util.Set;
import com.algolia.search.saas.Query;
import android.util.Log;
import com.talterio.android.hktvmall.bg.repository.kws.KWSQueryBuilder;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.IndexQuery;
import com.algolia.search.saas.RequestOptions;
import android.widget.RelativeLayout;
import com.talterio.android.hktvmall.ui.utils.AlgoliaHelper;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import android.content.res.Resources;
import android.view.ViewGroup;
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller;
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery;
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.adapters.LabelFilterAdapter;
import android.os.AsyncTask;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaKeywordBannerData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.MutableCreationExtras;
import butterknife.OnClick;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI;
import com.talterio.android.hktvlib.bg.objects.OCCLittleMallShops;
import com.talterio.android.hktvlib.bg.objects.occ.ProductCategoryMapping;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import java.util.LinkedHashMap;
import com.algolia.instantsearch.insights.Insights;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddCartCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddWishListCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddWishlistHandler;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchNotifyMeCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import com.algolia.instantsearch.insights.event.EventObjects;
import com.talterio.android.hktvlib.bg.objects.kws.MarketingPinData;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchWriteCommentFragment;
import java.util.Iterator;
import java.util.Optional;
import androidx.annotation.Nullable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemLocalization;
import com.talterio.android.hktvmall.ui.fragments.searchs.OnBannerAClickListener;
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageLoader;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvmall.ui.views.hktv.CenterCropVideoView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.BannerCountDownView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.UnlimitedAddOnCountdownView;
/**
 * Implements the filter panel's listener (onFilterChange, onClearAll, onFilterCategoryClick) and
 * the sort panel's onIndexChange, HKTVCaller.CallerCallback for the unlimited add-on order info
 * caller, and HasDefaultViewModelProviderFactory so the view model is built from the factory and
 * creation extras supplied near the end of the class. Package-private static accessors throughout
 * let the anonymous callbacks and the background task reach private state with the fragment passed
 * in explicitly.
 */
public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, HasDefaultViewModelProviderFactory {

    private static final String TAG = "AlgoliaSearchResultFragment";

    private static final String GA_SCREENNAME = "keyword_search";
    /**
     * Category id attached to the GTMUtils and KafkaUtils events of this screen; GA_SCREENNAME,
     * returned by getGAScreenName, prefixes their action names, so the product click action
     * becomes keyword_search_pdp and the filter start action keyword_search_filter_start.
     */
    private static final String GA_CATEGORY_ID = "search_result";

    public static final String GA_SHOP_BANNER_CATEGORY_ID = "theplace";

    /**
     * Value stored in selectItemDeliveryLabelCode by updateLabelFilter when no label chip is
     * selected; setupAlgoliaPromoBanner compares against it to show the localisation banner meant
     * for the unfiltered view instead of a label-specific one.
     */
    private static final String ALL = "ALL";

    private static final int HITS_PER_PAGE = 20;
    protected static final int LAZY_LOAD_OFFSET = 16;
    private static final int PURCHASED_AND_RECENTLY_SKU_COUNT = 2;

    /**
     * Zone codes used three ways: to order zone facets in buildCategoryList, to format zone names
     * in buildDFSList, and to decide whether a selected category lies below zone level
     * (getFacetDisplay, performSearch, performSearchOnEESE). The list is static and shared by
     * every instance; onCreateView clears it and refills it from the zone names sorted by
     * ZoneUtils.getSortedZone, so these literal entries only hold until the first view is created.
     */
    private static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket","beautynhealth","fashion","homenfamily","deals"));

    /**
     * Facet keys every filter map must carry; completeFilterMap adds any that are missing. The two
     * lists are parallel and differ only in the last entry: filters use sellingPrice while links
     * and the query URI use price, and buildQueryFromLink and getQueryUri translate between the
     * two names.
     */
    private static final List<String> sFacetFilterList = Arrays.asList("category", "deliverableRegions.deliverableRegion", "brand", "countryOfOrigin", "color", "sellingPrice");
    private static final List<String> sQueryParamsName = Arrays.asList("category", "deliverableRegions.deliverableRegion", "brand", "countryOfOrigin", "color", "price");

    private static final int MIN_NUM_MABS_BANNER_KEYWORD_SEARCH_RESULT_PRODUCT = 2;
    private static final int MIN_NUM_MABS_BANNER_SEARCH_RESULT_PRODUCT = 4;

    /**
     * Assigned in onViewModelReady once viewModelByLazy delivers it; updateProductsList parks
     * pages in it while green-lab loading is running, and onGreenLabResult clears that cache after
     * replaying the page.
     */
    private AlgoliaSearchResultViewModel viewModel;

    //View
    protected @BindView(R.id.filter_btn) Button mFilterBtn;
    protected @BindView(R.id.sort_btn) Button mSortBtn;

    @BindView(R.id.flEverutsWeb)
    protected View mflEverutsWeb;
    protected @BindView(R.id.v_top_divider) View vTopDivider;

    @BindView(R.id.vNoSearchResult)
    protected View mNoSearchResultBlock;
    @BindView(R.id.llKeywordSuggestion)
    protected View mNoResultKeywordSuggestion;
    @BindView(R.id.llFilterSuggestion)
    protected View mNoResultFilterSuggestion;
    @BindView(R.id.btnClearFilter)
    protected View mClearFilterBtn;

    @BindView(R.id.lfView)
    protected LabelFilterView lfView;

    private View mBottom;

    /**
     * Guards lazy loading: onDataRequired only requests a page while this is false and sets it to
     * true before sending, so one scroll burst triggers one request. updateProductsList sets it
     * again from the page counts, leaving it true once the last page has arrived, and
     * onIndexChange clears it for a new sort.
     */
    private boolean mCalled;
    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;

    /**
     * Panel fragments are created once with this fragment and reused; each open registers this
     * fragment as listener again, and setQueryFilter keeps the filter panel's selection in step
     * with the map about to be searched.
     */
    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();
    AlgoliaSearchSortPanelFragment mSortPanelFragment = new AlgoliaSearchSortPanelFragment();
    private Insights mAlgoliaInsights;

    /**
     * Separate AlgoliaUtils instances supply the clients for the mall product search (getClient),
     * the shop search (getSHOPSClient) and the MABS hot-featured search
     * (getMABSHotFeaturedClient); each of those searches returns early when its instance is null.
     */
    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();
    private AlgoliaUtils mShopsUtils = AlgoliaUtils.shopsInitialize();
    private AlgoliaUtils mMABSFeaturedUtils = AlgoliaUtils.mabsHotFeaturedListInitialize();

    private ProductListRecyclerAdapter mProductAdapter;

    private AlgoliaBreadcrumbAdapter mBreadcrumbAdapter;
    protected @BindView(R.id.recycler_view) RecyclerView mProductRv;

    private String mKeyword;

    private Referrer mReferrer;

    /**
     * Depth of the first selected category found while flattening the facet tree, or -1 when none
     * is found. buildDFSList watches it change to collect the breadcrumb, buildFilterList adds the
     * all-categories item only when it is not -1, and updateFilterDisplay passes it to the filter
     * panel.
     */
    private int mTargetCategoryLevel = -1;
    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();

    /**
     * Code of the single selected label chip as worked out by updateLabelFilter: a delivery method
     * facet key, isUnlimitedAddon, a delivery mode code, ALL when nothing is selected, or null
     * when several chips are. Every search resets it to null, and onPostExecute passes it to
     * setupAlgoliaPromoBanner to pick the label banner.
     */
    private String selectItemDeliveryLabelCode = null;
    /**
     * Facet presence flags. isHasDeliveryLabelHour is set when a region facet exists, a label
     * facet holds the current ddHH value or the query selects a label; isHasDeliveryMethod when a
     * method facet has a positive count under true; isQueryFilterMapHasDeliveryLabel when the
     * query selects a label or a label facet holds the current hour. The first two are reset on
     * every first page; they gate the label chip bar and the deliveryLabel filter list.
     */
    private boolean isHasDeliveryLabelHour = false;
    private boolean isHasDeliveryMethod = false;
    private boolean isQueryFilterMapHasDeliveryLabel = false;

    /**
     * KWS-only flags: isAggregationHasUnlimitedAddon is set when a result's request aggregates on
     * isUnlimitedAddon, and isUnlimitedAddonHasHits when such a result also has hits. The three
     * completion flags track the mall, shop and MABS hot-featured calls; with the hit counts they
     * decide when the no-result web view may appear and when in-grid banners can be placed.
     */
    private boolean isAggregationHasUnlimitedAddon = false;
    private boolean isUnlimitedAddonHasHits = false;
    private boolean isHaveSelectedItem = false;
    private boolean isHaveMultipleSelected = false;
    private boolean isMallAlgoliaCallCompleted = false;
    private boolean isShopAlgoliaCallCompleted = false;
    private boolean isMABSHotFeaturedAlgoliaCallCompleted = false;

    /**
     * Label index names whose facet contained the current ddHH value in the last first-page
     * response; buildFilterList builds label items only for these, unless there is no facet
     * summary or unlimited add-ons have hits. Cleared before each facet pass.
     */
    private List<String> foundContain_ddHH_indexList = new ArrayList<>();

    /**
     * Needed, together with isHasDeliveryLabelHour, for delivery label chips other than
     * isUnlimitedAddon to appear in the label bar; updateSearchResult resets it to false and
     * setShowExpressLabel is the other writer in this class.
     */
    private boolean isShowExpressLabel = false;

    /**
     * URL of the label banner image being shown or loaded; onImageLoaded only expands the banner
     * while it is still set, so a resetBannerView that clears it in between leaves a
     * late-finishing load collapsed.
     */
    private String bannerURL = null;
    @BindView(R.id.etSearchKeyword)
    protected TextView mSearchKeywordTv;

    /**
     * Chooses between the general countdown and the unlimited add-on countdown when a label banner
     * image loads; resetBannerView and setupAlgoliaPromoBanner set it to false.
     */
    private boolean isUnlimitedAddOnBanner = false;

    //Algolia Filter Label
    private List<AlgoliaFilterItem> labelFilterDisplayList = new ArrayList<>();
    //Algolia Filter Region Item (label view)
    private List<AlgoliaFilterItem> regionFacetFilterList = new ArrayList<>();
    //Algolia Filter Express Item (label view) list
    private List<List<AlgoliaFilterItem>> deliveryAlgoliaFilterItemList = new ArrayList<>();
    //Algolia Filter Purchase(MOP) Item (label view) list
    private List<List<AlgoliaFilterItem>> methodAlgoliaFilterItemList = new ArrayList<>();

    /**
     * Next page index to request: updateProductsList stores the received zero-based page number
     * plus one, so after page 0 arrives it is 1, and onDataRequired passes it straight to the next
     * search.
     */
    private int mCurrentPage = 0;

    /**
     * Positions of the recommendation queries inside the multi-query list, recorded as the list
     * size just before each one is added, -1 before first use; updateSearchResult lifts those
     * results out of the response by these positions before choosing the product result.
     */
    private int mForYouResultIndex = -1;
    private int mPurchasedIndex = -1;
    private int mThirdPartyLogisticIndex = -1;
    private int mThirdPartyLogisticsWarehouseIndex = -1;
    private int mPriorSkuIndex = -1;

    private String mCatCode;
    private String mLink;
    private String mSearchIndex;

    /**
     * Active filter map keyed by facet, such as category, brand or sellingPrice. Each search
     * clears it and refills it from the completed filter map, label chip and breadcrumb clicks
     * change it before searching again, and getQueryUri serialises it for analytics, the adapter
     * and the report page.
     */
    private Map<String, List<String>> mCurrentQuery = new HashMap<>();
    private Map<String, List<String>> mEESECurrentQuery = new HashMap<>();
    private Map<String, List<String>> mSHOPSCurrentQuery = new HashMap<>();
    /**
     * Query id and index of the product result in the latest response, used for Algolia Insights
     * click events; the two index names below record which sorted index the shop and MABS
     * hot-featured searches last used, for the adapter banners.
     */
    private String mCurrentAlgoliaIndexName;
    private String mCurrentAlgoliaProductSearchQueryId;
    private String mCurrentThePlaceIndexName;
    private String mCurrentMABSHotFeaturedIndexName;
    /**
     * Recommendation results lifted out of the last response by updateSearchResult; getDisplayList
     * filters them by category and merges them into the first page.
     */
    private AlgoliaDataResult mForYouProduct;
    private AlgoliaDataResult mPurchasedProduct;
    private AlgoliaDataResult mThirdPartyLogisticProduct;
    private AlgoliaDataResult mThirdPartyLogisticLogisticsProduct;
    private AlgoliaDataResult mPriorSkuProduct;

    /**
     * Source id of the cached personalised response, set by getPurchasedItemFilterMap and copied
     * by getDataResultList onto purchased products for their analytics labels.
     */
    private String mPurchasedItemSourceId = "";

    /**
     * Object ids of products matched to MABS data in the current result; cleared at the start of
     * every search and filled by processSearchResultData and
     * mapUserDataToDatasourceAndGetMabsAndNormalDataList.
     */
    private HashSet<String> uniqueObjectID = new HashSet<>();

    /**
     * Breadcrumb items for the current category. The background task replaces the list,
     * buildDFSList inserts the path to the selected category at its front, the keyword crumb goes
     * last, and onPostExecute hands the list to the breadcrumb adapter.
     */
    private List<AlgoliaFilterItem> mBreadcrumbList;

    /**
     * Sort code last chosen in the sort panel; only the KWS path stores it, for the shop search
     * that runs after the product response when the sort changes.
     */
    private String mSortCode = "";
    @BindView(R.id.back_to_top)
    protected View mBackToTop;

    /**
     * Shared bundle handed to the unlimited add-on, KWS and product brief callers; onSuccess
     * parses the unlimited add-on response out of it with parseLast.
     */
    private Bundle mBundle = new Bundle();
    /**
     * Keyword banner from the unlimited add-on response, stored only when it has an image URL and
     * a non-zero expiry; when it is set and the ALL banner is chosen, setupAlgoliaPromoBanner
     * clears the previously-shown preference.
     */
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj = null;

    private UnLimitedAdditionalOrderInfoCaller mUnLimitedAdditionalOrderInfoCaller;
    private UnLimitedAdditionalOrderInfoParser mUnLimitedAdditionalOrderInfoParser;

    private KWSRepository mKWSRepository;

    private boolean actionInOnWillShow = false;

    /**
     * Latest shop and MABS hot-featured responses, set to null when each search starts.
     * fullProductList holds the merged first page and is the list the hot-featured banner is
     * deduplicated against.
     */
    private ShopsProductResult mShopsProductResult = null;
    private MABSProductResult mMABSHotFeaturedProductResult = null;
    private List<AlgoliaData> fullProductList = new ArrayList<>();

    /**
     * Hit counts of the three searches. The shop and hot-featured counts are -1 while a call is
     * pending and become 0 on failure, or on an empty result once the mall call is complete, so
     * the no-result checks, which compare with 0, wait until both calls have answered.
     */
    private int mMultiAlgoliaProductResultSize = 0;
    private int mThePlaceProductHitCount = -1;
    private int mMABSHotFeaturedProductHitCount = -1;
    private int mMallProductHitCount = 0;

    /**
     * Paging state for the personal price strip: the sorted product list, the start index of the
     * next batch, whether a batch is in flight, and whether the repository's list is exhausted. A
     * first-page search resets all four.
     */
    private List<PersonalPriceProduct> mSortPPList;
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    /**
     * Zone list built in onCreateView and sorted by ZoneUtils; only its names are kept afterwards,
     * in sZone0Code.
     */
    private List<AlgoliaZoneData> algoliaZoneDataArrayList;

    /**
     * Pairs a zone id with a zone code so the zone list can go through ZoneUtils.getSortedZone via
     * the BaseZone interface and come back in that order.
     */
    private class AlgoliaZoneData implements ZoneUtils.BaseZone {

        int zoneID;
        String zoneName;

        public AlgoliaZoneData(int zoneID, String zoneName) {
            this.zoneID = zoneID;
            this.zoneName = zoneName;
        }


        @Override
        public int getBaseZoneID() {
            return zoneID;
        }

        public String getZoneName(){
            return zoneName;
        }
    }

    /**
     * Green-lab state: the store module is inserted into the product list at most once per
     * fragment (isGreenLabStoreModuleAppliedEver), pages wait until the view model reports loading
     * finished (isGreenLabStoreModuleSyncDone), and the SKU list is replaced by onGreenLabResult
     * and emptied on error.
     */
    private boolean isGreenLabStoreModuleAppliedEver = false;
    private boolean isGreenLabStoreModuleSyncDone = false;
    private final List<GreenLabSku> mGreenLabSkuList = new ArrayList<>();

    /**
     * Prefix category code most common among the first page's non-MABS products, and its mapped
     * EESE code; both are cleared on every page and computed again only for page 1.
     */
    private String mCurrentEESECategoryCode;
    private String mCurrentCommonCategoryCodeForEESE;

    /**
     * Main-thread handler for the periodic video ping runnable; stopIntervalPing removes
     * everything posted to it.
     */
    private final Handler mTvc2025VideoPlayerIntervalPingHandler = new Handler(Looper.getMainLooper());
    private TimerTask mTvc2025ShowCountTimerTask;
    private ExoPlayer mTvc2025ExoPlayer;
    private Timer mTvc2025ShowCountTimer;
    private Runnable mTvc2025VideoPlayerIntervalPingRunnable;
    private HKTVmallEvent.Listener mTvc2025EventListener;
    /**
     * mFirstPlayTimestamp is 0 until the current header video first plays, which separates start
     * events from resume events; mLastStopTime records the last pause. startIntervalPing uses both
     * to align the next interval ping.
     */
    private long mFirstPlayTimestamp = 0;
    private long mLastStopTime = 0;
    /**
     * Created lazily by addProductImpressiveBatchEvent; it collects impressions of ordinary
     * products and is flushed by pingBatchEvent when scrolling stops or a page has been laid out.
     */
    private EcommProductBatchEventHandler mEcommProductBatchEventHandler;
    private static final long PING_INTERVAL_MS = 5000;

    /**
     * Package-private static accessors and forwarders: the anonymous callbacks, the AsyncTask and
     * the Kotlin lambdas read and write private fields and call private methods through these,
     * with the fragment passed in explicitly.
     */
    static List getBreadcrumbList(AlgoliaSearchResultFragment fragment) {
        return fragment.mBreadcrumbList;
    }

    static void callPingBatchEvent(AlgoliaSearchResultFragment fragment, EcommProductBatchEventHandler handler) {
        fragment.pingBatchEvent(handler);
    }

    static boolean isCalled(AlgoliaSearchResultFragment fragment) {
        return fragment.mCalled;
    }

    static void callPlayOnScreenProductThumbnailVideo(AlgoliaSearchResultFragment fragment) {
        fragment.playOnScreenProductThumbnailVideo();
    }

    static String getCurrentAlgoliaProductSearchQueryId(AlgoliaSearchResultFragment fragment) {
        return fragment.mCurrentAlgoliaProductSearchQueryId;
    }

    static void callResetBannerView(AlgoliaSearchResultFragment fragment) {
        fragment.resetBannerView();
    }

    static String getCurrentMABSHotFeaturedIndexName(AlgoliaSearchResultFragment fragment) {
        return fragment.mCurrentMABSHotFeaturedIndexName;
    }

    static void callResetExpressAndRegionInFilterQuery(AlgoliaSearchResultFragment fragment) {
        fragment.resetExpressAndRegionInFilterQuery();
    }

    static int getCurrentPage(AlgoliaSearchResultFragment fragment) {
        return fragment.mCurrentPage;
    }

    static void callResetMABSHotFeaturedListBanner(AlgoliaSearchResultFragment fragment) {
        fragment.resetMABSHotFeaturedListBanner();
    }

    static Map getCurrentQuery(AlgoliaSearchResultFragment fragment) {
        return fragment.mCurrentQuery;
    }

    static void callResetThePlaceBanner(AlgoliaSearchResultFragment fragment) {
        fragment.resetThePlaceBanner();
    }

    static String getCurrentThePlaceIndexName(AlgoliaSearchResultFragment fragment) {
        return fragment.mCurrentThePlaceIndexName;
    }

    static void callShopSearchKWS(AlgoliaSearchResultFragment fragment, int page, String keyword, String extra) {
        fragment.shopSearchKWS(page, keyword, extra);
    }

    static EcommProductBatchEventHandler getEcommProductBatchEventHandler(AlgoliaSearchResultFragment fragment) {
        return fragment.mEcommProductBatchEventHandler;
    }

    static void callStartIntervalPing(AlgoliaSearchResultFragment fragment, Context context, String videoUrl) {
        fragment.startIntervalPing(context, videoUrl);
    }

    static long getFirstPlayTimestamp(AlgoliaSearchResultFragment fragment) {
        return fragment.mFirstPlayTimestamp;
    }

    static void callStopIntervalPing(AlgoliaSearchResultFragment fragment) {
        fragment.stopIntervalPing();
    }

    static HeaderBreadcrumb getHeader(AlgoliaSearchResultFragment fragment) {
        return fragment.mHeader;
    }

    static void callTriggerFilterItemClick(AlgoliaSearchResultFragment fragment, AlgoliaFilterItem item) {
        fragment.triggerFilterItemClick(item);
    }

    static String getKeyword(AlgoliaSearchResultFragment fragment) {
        return fragment.mKeyword;
    }

    static void callUpdateFilterDisplay(AlgoliaSearchResultFragment fragment, Map map) {
        fragment.updateFilterDisplay(map);
    }

    static ProductListRecyclerAdapter getProductAdapter(AlgoliaSearchResultFragment fragment) {
        return fragment.mProductAdapter;
    }

    static void callUpdateLabelFilter(AlgoliaSearchResultFragment fragment, boolean flag) {
        fragment.updateLabelFilter(flag);
    }

    static ShopsProductResult getShopsProductResult(AlgoliaSearchResultFragment fragment) {
        return fragment.mShopsProductResult;
    }

    static void callUpdateMABSHotFeaturedListBannerResult(AlgoliaSearchResultFragment fragment, String first, String second) {
        fragment.updateMABSHotFeaturedListBannerResult(first, second);
    }

    static DefaultShowSearchPanelHandler getShowSearchPanelHandler(AlgoliaSearchResultFragment fragment) {
        return fragment.mShowSearchPanelHandler;
    }

    static void callUpdateResultPageUIControl(AlgoliaSearchResultFragment fragment) {
        fragment.updateResultPageUIControl();
    }

    static String getSortCode(AlgoliaSearchResultFragment fragment) {
        return fragment.mSortCode;
    }

    static void callUpdateSearchResult(AlgoliaSearchResultFragment fragment, MultiProductResult result, Map queryFilterMap) {
        fragment.updateSearchResult(result, queryFilterMap);
    }

    static List getSortPPList(AlgoliaSearchResultFragment fragment) {
        return fragment.mSortPPList;
    }

    static void callUpdateShopsBannerResult(AlgoliaSearchResultFragment fragment, String first, String second) {
        fragment.updateShopsBannerResult(first, second);
    }

    static int getThePlaceProductHitCount(AlgoliaSearchResultFragment fragment) {
        return fragment.mThePlaceProductHitCount;
    }

    static List getZone0Codes() {
        return sZone0Code;
    }

    static ExoPlayer getTvc2025ExoPlayer(AlgoliaSearchResultFragment fragment) {
        return fragment.mTvc2025ExoPlayer;
    }

    static Handler getTvc2025VideoPlayerIntervalPingHandler(AlgoliaSearchResultFragment fragment) {
        return fragment.mTvc2025VideoPlayerIntervalPingHandler;
    }

    static String getSelectItemDeliveryLabelCode(AlgoliaSearchResultFragment fragment) {
        return fragment.selectItemDeliveryLabelCode;
    }

    static void setCurrentPPPIdx(AlgoliaSearchResultFragment fragment, int currentPPPIdx) {
        fragment.currentPPPIdx = currentPPPIdx;
    }

    static void setAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment fragment, boolean isAggregationHasUnlimitedAddon) {
        fragment.isAggregationHasUnlimitedAddon = isAggregationHasUnlimitedAddon;
    }

    static void setHasDeliveryLabelHour(AlgoliaSearchResultFragment fragment, boolean isHasDeliveryLabelHour) {
        fragment.isHasDeliveryLabelHour = isHasDeliveryLabelHour;
    }

    static void setHasDeliveryMethod(AlgoliaSearchResultFragment fragment, boolean isHasDeliveryMethod) {
        fragment.isHasDeliveryMethod = isHasDeliveryMethod;
    }

    static void setMABSHotFeaturedAlgoliaCallCompleted(AlgoliaSearchResultFragment fragment, boolean isMABSHotFeaturedAlgoliaCallCompleted) {
        fragment.isMABSHotFeaturedAlgoliaCallCompleted = isMABSHotFeaturedAlgoliaCallCompleted;
    }

    static void setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment fragment, boolean isMallAlgoliaCallCompleted) {
        fragment.isMallAlgoliaCallCompleted = isMallAlgoliaCallCompleted;
    }

    static void setPPPLoading(AlgoliaSearchResultFragment fragment, boolean isPPPLoading) {
        fragment.isPPPLoading = isPPPLoading;
    }

    static void setQueryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment fragment, boolean isQueryFilterMapHasDeliveryLabel) {
        fragment.isQueryFilterMapHasDeliveryLabel = isQueryFilterMapHasDeliveryLabel;
    }

    /**
     * Queues a product impression for batched sending instead of pinging it at once. The handler
     * is built on first use, and its event builder blanks the brand and name of every product
     * impression in the batch.
     */
    private void addProductImpressiveBatchEvent(String screenName, OCCProduct occProduct, int position) {
        if (mEcommProductBatchEventHandler == null) {
            mEcommProductBatchEventHandler = new EcommProductBatchEventHandler() {

                @Override
                protected EcommProductEventBuilder constructBatchEventBuilder(final String screenName) {
                    return GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, screenName)
                            .overrideBrand("")
                            .overrideName("");
                }
            };
        }
        mEcommProductBatchEventHandler.addProductImpressiveBatchEvent(screenName, occProduct, position);
    }

    /**
     * Turns the zone-level facet displays into zone items, each owning the depth-first list of its
     * subtree. The input list is sorted in place, and mTargetCategoryLevel is reset first so the
     * subtree walks can record where the selected category sits. A null input gives an empty list.
     */
    private List<AlgoliaCategoryFilterItem> buildCategoryList(List<? extends BaseFacetDisplay> facetDisplays, List<String> selectedCodes) {
        List<AlgoliaCategoryFilterItem> categoryList = new ArrayList<>();
        if (facetDisplays == null) {
            return categoryList;
        }
        // Zones follow the order of sZone0Code; null entries go last
        Collections.sort(facetDisplays, new Comparator<BaseFacetDisplay>() {
            @Override
            public int compare(BaseFacetDisplay first, BaseFacetDisplay second) {
                if (first == null && second == null) {
                    return 0;
                }
                if (second == null) {
                    return -1;
                }
                if (first == null) {
                    return 1;
                }
                if (TextUtils.isEmpty(first.getCode()) && TextUtils.isEmpty(second.getCode())) {
                    return 0;
                }
                // indexOf gives -1 for codes missing from sZone0Code, so such zones sort before
                // every listed one: with [supermarket, fashion], pets (-1) comes before
                // supermarket (0), which comes before fashion (1). A single empty code also maps
                // to -1.
                return AlgoliaSearchResultFragment.getZone0Codes().indexOf(first.getCode())
                        - AlgoliaSearchResultFragment.getZone0Codes().indexOf(second.getCode());
            }
        });
        mTargetCategoryLevel = -1;
        for (BaseFacetDisplay display : facetDisplays) {
            AlgoliaCategoryFilterItem zoneItem = new AlgoliaCategoryFilterItem();
            zoneItem.setType("zone");
            zoneItem.setDisplayName(display.getName());
            zoneItem.setCount(display.getCount());
            zoneItem.setFacetKey("category");
            zoneItem.setCateZone(display.getCode());
            zoneItem.setFilterValue(display.getCode());
            zoneItem.setSelected(false);
            // Zone items use level -2, below the all-categories item at -1 and the tree items from
            // 0 upward, and they start unselected; selection is carried by the tree items.
            zoneItem.setLevel(-2);
            categoryList.add(zoneItem);
            LogUtils.w(TAG, "algolia-timestamp build child list:" + display.getCode());
            // The zone's own code is the root of the flattened subtree at level 0, so the zone
            // appears twice: as the zone item and as the first tree item.
            zoneItem.setChildFacetItem(buildDFSList(display, "category", display.getCode(), selectedCodes, 0));
        }
        LogUtils.w(TAG, "algolia-timestamp finish category facet list");
        return categoryList;
    }

    // Flattens the facet tree depth-first; the items on the path to the first selected category become the breadcrumb
    private List<AlgoliaFilterItem> buildDFSList(BaseFacetDisplay display, String facetKey, String cateZone, List<String> selectedCodes,
            int level) {
        LogUtils.w(TAG, "algolia-timestamp start buildDFSList at: level:" + level);
        List<AlgoliaFilterItem> itemList = new ArrayList<>();
        AlgoliaFilterItem item = new AlgoliaFilterItem();
        item.setType("item");
        item.setFacetKey(facetKey);
        item.setCateZone(cateZone);
        item.setFilterValue(display.getCode());
        String name = display.getName();
        // Zone codes reached as tree nodes have their name formatted through the
        // algolia_filter_zone_prefix string, so they read differently from ordinary categories.
        item.setDisplayName(sZone0Code.contains(display.getCode())
                ? getString(R.string.algolia_filter_zone_prefix, name) : name);
        item.setCount(display.getCount());
        // Selection is an exact code match against the list from buildFilterList, which holds only
        // the first selected category, or a single null when none is selected.
        item.setSelected(selectedCodes.contains(display.getCode()));
        item.setLevel(level);
        itemList.add(item);
        // Breadcrumb collection, which needs mBreadcrumbList to exist: the first selected category
        // sets mTargetCategoryLevel to its level. Each call compares the value it saw on entry
        // with the value on exit, so the selected node and each ancestor see a change and insert
        // themselves at index 0, giving root-first order. For A > B > C with C selected, C goes
        // in, then B before it, then A; siblings walked later see no change.
        int previousTargetLevel = mTargetCategoryLevel;
        if (item.isSelected() && "category".equalsIgnoreCase(facetKey) && mTargetCategoryLevel == -1) {
            mTargetCategoryLevel = level;
        }
        if (display.getChildFacets() != null && !display.getChildFacets().isEmpty()) {
            List<BaseFacetDisplay> childFacets = display.getChildFacets();
            // Children are sorted in place with their natural ordering before recursion, so the
            // flattened list follows that order within each parent.
            Collections.sort(childFacets);
            for (BaseFacetDisplay child : childFacets) {
                itemList.addAll(buildDFSList(child, facetKey, cateZone, selectedCodes, level + 1));
            }
        }
        if (previousTargetLevel != mTargetCategoryLevel) {
            mBreadcrumbList.add(0, item);
        }
        return itemList;
    }

    CategoryPromotionBanner algoliaCategoryPromotionBanner;
    HashMap<Integer, AdvertisingBanners> algoliaCategoryBannerB;
    CategoryPromotionBanner algoliaCategoryPromotionBannerB;
    private String mBannerCategory;
    private String mBackupBannerCategory;

    CategoryPromotionBanner algoliaKeywordPromotionBanner;
    /**
     * Builds one filter item per facet value. When facetKey is a configured delivery label or
     * method index, the item takes the configured display name and a computed value (the current
     * ddHH for labels, true for methods) and counts as selected whenever any value is selected;
     * isUnlimitedAddon items are dropped without unlimited hits. Other keys use the facet's code
     * and name directly.
     */
    private List<AlgoliaFilterItem> buildFacetFilterList(
            final List<? extends BaseFacetDisplay> dataLists,
            final String facetKey,
            final List<String> selectedFilterValues) {
        List<AlgoliaFilterItem> facetFilterList = new ArrayList<>();
        // A null selection is treated as nothing selected.
        List<String> filterList = selectedFilterValues != null ? selectedFilterValues : new ArrayList<>();

        for (BaseFacetDisplay dataMap : dataLists) {

            AlgoliaFilterItem filterItem = new AlgoliaFilterItem();
            filterItem.setType("item");

            LabelIndexBean labelIndexBean = null;
            boolean isFilterDeliveryLabel = false;
            boolean isFilterDeliveryMethod = false;
            // If facetKey appears in both configured lists, the method list is checked second and
            // its bean wins.
            for (LabelIndexBean labelIndexBeanItem : HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2) {
                if (facetKey.equalsIgnoreCase(labelIndexBeanItem.getIndex())) {
                    isFilterDeliveryLabel = true;
                    labelIndexBean = labelIndexBeanItem;
                }
            }

            if (HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST != null) {
                for (LabelIndexBean labelIndexBeanItem : HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST) {
                    if (facetKey != null && labelIndexBeanItem != null && facetKey.equalsIgnoreCase(labelIndexBeanItem.getIndex())) {
                        isFilterDeliveryMethod = true;
                        labelIndexBean = labelIndexBeanItem;
                    }
                }
            }

            // This branch needs a configured delivery mode; a matched bean without one falls to
            // the isUnlimitedAddon check below.
            if ((isFilterDeliveryLabel || isFilterDeliveryMethod) && labelIndexBean != null && !TextUtils.isEmpty(labelIndexBean.getDeliveryMode())) {
                filterItem.setDeliveryModeCodeString(labelIndexBean.getDeliveryMode());

                if (!TextUtils.isEmpty(labelIndexBean.getLabelDisplayName())) {
                    filterItem.setDisplayName(labelIndexBean.getLabelDisplayName());
                } else {
                    filterItem.setDisplayName(getString(R.string.algolia_facet_group_title_unknown));
                }

                if (isFilterDeliveryLabel) {
                    // Label items filter on the current day-hour value from ServerTimeUtils, so
                    // the same item matches different products as time passes; completeFilterMap
                    // refreshes selected label values the same way before each search.
                    filterItem.setFilterValue(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                    filterItem.setSelected(!filterList.isEmpty());
                } else if (isFilterDeliveryMethod) {
                    filterItem.setFilterValue("true");
                    filterItem.setSelected(!filterList.isEmpty());
                }

            } else if (labelIndexBean != null && labelIndexBean.getIndex().equalsIgnoreCase("isUnlimitedAddon")) {
                //Special handling for isUnlimitedAddon
                if (isUnlimitedAddonHasHits) {
                    if (!TextUtils.isEmpty(labelIndexBean.getLabelDisplayName())) {
                        filterItem.setDisplayName(labelIndexBean.getLabelDisplayName());
                    } else {
                        filterItem.setDisplayName(getString(R.string.algolia_facet_group_title_unknown));
                    }

                    UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
                    if (unlimitedAddOnBannerHelper != null) {
                        // The filter value is the add-on helper's delivery timestamp condition;
                        // when the helper instance is null the item has no filter value.
                        filterItem.setFilterValue(unlimitedAddOnBannerHelper.getMainOrderDeliveryTimeStampKWSFilterCondition());
                    }
                    filterItem.setSelected(!filterList.isEmpty());
                } else {
                    //Skip this hits.
                    continue;
                }

            } else {
                // Ordinary facets: the value is the facet code and the item is selected by exact
                // match against the selected values.
                filterItem.setDisplayName(dataMap.getName());
                filterItem.setFilterValue(dataMap.getCode());
                filterItem.setSelected(filterList.contains(dataMap.getCode()));
            }

            // Count and facet key apply to every built item, including the computed label and
            // method items.
            filterItem.setCount(dataMap.getCount());
            filterItem.setFacetKey(facetKey);

            // Region items carry their own code as the delivery mode code.
            if (facetKey.equals("deliverableRegions.deliverableRegion")) {
                filterItem.setDeliveryModeCodeString(dataMap.getCode());
            }


            filterItem.setLevel(0);
            facetFilterList.add(filterItem);
        }
        return facetFilterList;
    }

    /**
     * Builds the filter-panel items for one facet, chosen by the facet's display name. Most cases
     * put a deselect-all item first that is selected when nothing is chosen; price, delivery
     * method and delivery label have their own rules. The selection map needs a list for the
     * facet's key, since it is copied with new ArrayList; completeFilterMap provides it. Returns
     * an empty list when detached, as getString needs a context.
     */
    private List<AlgoliaFilterItem> buildFilterList(
            String algoliaQueryParamName, FacetSummary facetSummary,
            final Map<String, List<String>> selectedQueryFilterValues, Map<String, Integer> targetTreeParams) {
        List<AlgoliaFilterItem> filterList = new ArrayList<>();

        if (getActivity() == null) {
            return filterList;
        }

        switch (algoliaQueryParamName) {
            case "categoryStructureDisplay":
            case "categoryStructureLevel1Display":
                // Only the first selected category drives the tree; it is passed to
                // buildTargetTree with the category counts and wrapped into the single-value list
                // buildDFSList matches against.
                List<String> urlQueryFilterValues = new ArrayList<>(selectedQueryFilterValues.get("category"));
                String selectedCategory = !urlQueryFilterValues.isEmpty() ? urlQueryFilterValues.get(0) : null;
                List<String> urlQueryFilterValues2 = Arrays.asList(selectedCategory);
                List<AlgoliaCategoryFilterItem> categoryFilterList = buildCategoryList(facetSummary.buildTargetTree(BaseFacetDisplay.class, selectedCategory, targetTreeParams), urlQueryFilterValues2);
                filterList.addAll(categoryFilterList);
                // The all-categories item is added only when a selected category was found in the
                // tree; its empty value is what the panel uses to drop the category filter.
                if (mTargetCategoryLevel != -1) {
                    AlgoliaFilterItem shopFilterListItem = new AlgoliaFilterItem();
                    shopFilterListItem.setFacetKey("category");
                    shopFilterListItem.setFilterValue("");
                    shopFilterListItem.setType("item");
                    shopFilterListItem.setDisplayName(getString(R.string.algolia_filter_all_category));
                    shopFilterListItem.setLevel(-1);
                    shopFilterListItem.setCount(0);
                    filterList.add(0, shopFilterListItem);
                }

                break;
            case "deliverableRegions.deliverableRegionDisplay": {
                String queryParamName = "deliverableRegions.deliverableRegion";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                // Region items are also kept in regionFacetFilterList, so updateLabelFilter can
                // show the configured regions as label chips.
                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                // Sorting uses the facet display ordering, so items keep that order after the
                // deselect-all item.
                Collections.sort(dataLists);
                regionFacetFilterList = buildFacetFilterList(dataLists, queryParamName, selectedFilterValues);
                filterList.addAll(regionFacetFilterList);

                // The deselect-all item is added only when the facet produced items, so an empty
                // facet yields an empty list.
                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_region));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "colorDisplay": {
                String queryParamName = "color";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_color));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "brandDisplay": {
                String queryParamName = "brand";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                // Brands are converted to BrandFacetDisplay before sorting, so that class's
                // ordering applies.
                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BrandFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_brand));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }
            case "countryOfOriginDisplay": {
                String queryParamName = "countryOfOrigin";

                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName));

                boolean isDeselectAll = selectedFilterValues.isEmpty();

                List<? extends BaseFacetDisplay> dataLists = facetSummary.convertToList(BaseFacetDisplay.class);

                Collections.sort(dataLists);
                filterList.addAll(buildFacetFilterList(dataLists, queryParamName, selectedFilterValues));

                if (!filterList.isEmpty()) {
                    AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                    deselectAllItem.setFacetKey(queryParamName);
                    deselectAllItem.setFilterValue("");
                    deselectAllItem.setType("item");
                    deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_country));
                    deselectAllItem.setSelected(isDeselectAll);
                    deselectAllItem.setLevel(0);
                    deselectAllItem.setCount(0);
                    filterList.add(0, deselectAllItem);
                }
                break;
            }


            case "sellingPriceRange": {
                String queryParamName2 = "sellingPrice";

                // Price differs from the other facets: the deselect-all item appears only when a
                // range is selected and is never marked selected, and a trailing custom-range item
                // is always appended after the buckets.
                List<String> selectedFilterValues = new ArrayList<>(selectedQueryFilterValues.get(queryParamName2));
                boolean isDeselectAll2 = selectedFilterValues.isEmpty();

                List<String> valueFilterList = selectedFilterValues;
                String currentRangeValue = "";
                if (!isDeselectAll2) {
                    currentRangeValue = valueFilterList.get(0);
                }

                // Price buckets come from convertToPriceList and are sorted by their own ordering.
                List<PriceFacetDisplay> dataMapLists2 = facetSummary.convertToPriceList();
                Collections.sort(dataMapLists2);
                filterList.addAll(buildFacetFilterList(dataMapLists2, queryParamName2, selectedFilterValues));

                if (!filterList.isEmpty()) {

                    //if no listed item is selected, turn the selected range into the "min:max" form
                    if (!isDeselectAll2) {
                        boolean isFound = false;
                        // A selected range such as 100-200 that matches no listed bucket is
                        // rewritten as 100:200 so the trailing custom item can carry it; a range
                        // matching a bucket is left as it is.
                        if (!TextUtils.isEmpty(currentRangeValue) && currentRangeValue.contains("-")) {
                            for (AlgoliaFilterItem algoliaFilterItem : filterList) {
                                if (algoliaFilterItem.isSelected()) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (!isFound) {
                                currentRangeValue = currentRangeValue.replace("-", ":");
                            }
                        }
                        AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                        deselectAllItem.setFacetKey(queryParamName2);
                        deselectAllItem.setFilterValue("");
                        deselectAllItem.setType("item");
                        deselectAllItem.setDisplayName(getString(R.string.algolia_filter_all_price));
                        deselectAllItem.setSelected(false);
                        deselectAllItem.setLevel(0);
                        deselectAllItem.setCount(0);
                        filterList.add(0, deselectAllItem);

                    }

                    AlgoliaFilterItem selectedPriceRangeZeroItem = new AlgoliaFilterItem();
                    selectedPriceRangeZeroItem.setFacetKey(queryParamName2);
                    // The custom item carries the range only in min:max form; otherwise it holds a
                    // bare colon, which is also what it holds when nothing is selected.
                    selectedPriceRangeZeroItem.setFilterValue(currentRangeValue.contains(":") ? currentRangeValue : ":");
                    selectedPriceRangeZeroItem.setType("item");
                    selectedPriceRangeZeroItem.setLevel(0);
                    selectedPriceRangeZeroItem.setCount(0);

                    filterList.add(selectedPriceRangeZeroItem);
                }

                break;
            }

            case "deliveryMethod":
                // When the method list is not configured, no break is reached and control falls
                // through into the default case.
                if (HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST != null) {
                    String allName = "";
                    List<Boolean> deleMethodFilterList = new ArrayList<>();
                    List<List<AlgoliaFilterItem>> tmpDeliveryAlgoliaFilterItemList = new ArrayList<>();
                    for (int j = 0; j < HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST.size(); j++) {
                        LabelIndexBean labelIndexBean = HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST.get(j);
                        // A method item is built only when the facet has a count under true and
                        // the selection map has an entry for that method's index; its single value
                        // is true.
                        if (facetSummary != null && facetSummary.get("true") != null) {
                            if (selectedQueryFilterValues != null && labelIndexBean != null && selectedQueryFilterValues.get(labelIndexBean.getIndex()) != null) {
                                List<String> queryFilterValues = new ArrayList<>(selectedQueryFilterValues.get(labelIndexBean.getIndex()));
                                deleMethodFilterList.add(queryFilterValues.isEmpty());
                                List<BaseFacetDisplay> baseFacetDisplayList = new ArrayList<>();
                                BaseFacetDisplay baseFacetDisplay = new BaseFacetDisplay();
                                baseFacetDisplay.setCode("true");
                                DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(labelIndexBean.getIndex());
                                if (deliveryLabel != null && !TextUtils.isEmpty(deliveryLabel.name)) {
                                    baseFacetDisplay.nameZh = baseFacetDisplay.nameEn = deliveryLabel.name;
                                } else {
                                    baseFacetDisplay.nameEn = getString(R.string.algolia_facet_group_title_unknown);
                                    baseFacetDisplay.nameZh = getString(R.string.algolia_facet_group_title_unknown);
                                }
                                baseFacetDisplayList.add(baseFacetDisplay);
                                List<AlgoliaFilterItem> deliveryMethodAlgoliaFilterItemList = buildFacetFilterList(baseFacetDisplayList, labelIndexBean.getIndex(), queryFilterValues);
                                // Built items also go to methodAlgoliaFilterItemList, from which
                                // updateLabelFilter takes method chips; updateSearchResult clears
                                // it before each facet pass.
                                if (methodAlgoliaFilterItemList != null) {
                                    methodAlgoliaFilterItemList.add(deliveryMethodAlgoliaFilterItemList);
                                }
                                tmpDeliveryAlgoliaFilterItemList.add(deliveryMethodAlgoliaFilterItemList);
                                if (!TextUtils.isEmpty(labelIndexBean.getFilterPanelAllName())) {
                                    allName = labelIndexBean.getFilterPanelAllName();
                                }
                            }
                        }
                    }

                    for (List<AlgoliaFilterItem> algoliaFilterItemList : tmpDeliveryAlgoliaFilterItemList) {
                        if (algoliaFilterItemList != null) {
                            filterList.addAll(algoliaFilterItemList);
                        }
                    }

                    if (!filterList.isEmpty()) {
                        AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                        deselectAllItem.setFacetKey("deliveryMethod");
                        deselectAllItem.setFilterValue("");
                        deselectAllItem.setType("item");
                        if (!TextUtils.isEmpty(allName)) {
                            deselectAllItem.setDisplayName(allName);
                        }
                        // The deselect-all item is selected only when every built method has no
                        // selection; with no built methods the list stays empty and no such item
                        // is added.
                        boolean isAllDeselected = true;
                        for (boolean deleMethod : deleMethodFilterList) {
                            if (!deleMethod) {
                                isAllDeselected = false;
                                break;
                            }
                        }
                        deselectAllItem.setSelected(isAllDeselected);
                        deselectAllItem.setLevel(0);
                        deselectAllItem.setCount(0);
                        filterList.add(0, deselectAllItem);
                    }

                    break;
                }

            default:
                // Only the deliveryLabel facet is handled here, and only when label filtering is
                // on and the response had a label hour or an unlimited add-on aggregation; any
                // other unmatched name yields an empty list.
                if (ServerConfigUtils.isLabelFilterConfigOn() && (isHasDeliveryLabelHour || isAggregationHasUnlimitedAddon)) {
                    if (algoliaQueryParamName.equalsIgnoreCase("deliveryLabel")) {
                        String allName = "";
                        List<Boolean> priceList = new ArrayList<>();
                        List<List<AlgoliaFilterItem>> tmpAlgoliaFilterItemList = new ArrayList<>();
                        for (int j = 0; j < HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.size(); j++) {
                            LabelIndexBean labelIndexBean = HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.get(j);
                            // A label gets an item when its facet held the current ddHH value,
                            // when there is no facet summary (the fallback calls from the
                            // background task), or when unlimited add-ons have hits.
                            if (foundContain_ddHH_indexList.contains(labelIndexBean.getIndex()) || facetSummary == null || isUnlimitedAddonHasHits) {
                                List<String> queryFilterValues = new ArrayList<>(selectedQueryFilterValues.get(labelIndexBean.getIndex()));
                                priceList.add(queryFilterValues.isEmpty());
                                // The item value is computed from the current time; the name comes
                                // from the delivery label table by delivery mode, or the
                                // unknown-group string.
                                String code = ServerTimeUtils.getDDHHFromCurrentTimestamp();
                                List<BaseFacetDisplay> baseFacetDisplayList = new ArrayList<>();
                                BaseFacetDisplay baseFacetDisplay = new BaseFacetDisplay();
                                baseFacetDisplay.setCode(code);
                                DeliveryLabel deliveryLabel = DeliveryLabelHelper.getDetailFromTable(labelIndexBean.getDeliveryMode());
                                if (deliveryLabel != null && !TextUtils.isEmpty(deliveryLabel.name)) {
                                    baseFacetDisplay.nameZh = baseFacetDisplay.nameEn = deliveryLabel.name;
                                } else {
                                    baseFacetDisplay.nameEn = getString(R.string.algolia_facet_group_title_unknown);
                                    baseFacetDisplay.nameZh = getString(R.string.algolia_facet_group_title_unknown);
                                }
                                baseFacetDisplayList.add(baseFacetDisplay);
                                List<AlgoliaFilterItem> algoliaFilterItemList = buildFacetFilterList(baseFacetDisplayList, labelIndexBean.getIndex(), queryFilterValues);
                                // Each per-label list is kept in deliveryAlgoliaFilterItemList for
                                // updateLabelFilter; the flag list named priceList records which
                                // labels have no selection and decides whether the deselect-all
                                // item is selected.
                                deliveryAlgoliaFilterItemList.add(algoliaFilterItemList);
                                tmpAlgoliaFilterItemList.add(algoliaFilterItemList);
                                if (!TextUtils.isEmpty(labelIndexBean.getFilterPanelAllName())) {
                                    allName = labelIndexBean.getFilterPanelAllName();
                                }
                            }
                        }

                        for (List<AlgoliaFilterItem> algoliaFilterItemList : tmpAlgoliaFilterItemList) {
                            if (algoliaFilterItemList != null) {
                                filterList.addAll(algoliaFilterItemList);
                            }
                        }

                        if (!filterList.isEmpty()) {
                            AlgoliaFilterItem deselectAllItem = new AlgoliaFilterItem();
                            deselectAllItem.setFacetKey("deliveryLabel");
                            deselectAllItem.setFilterValue("");
                            deselectAllItem.setType("item");
                            if (!TextUtils.isEmpty(allName)) {
                                deselectAllItem.setDisplayName(allName);
                            }
                            boolean isAllDeselected = true;
                            for (boolean filter : priceList) {
                                if (!filter) {
                                    isAllDeselected = false;
                                    break;
                                }
                            }
                            deselectAllItem.setSelected(isAllDeselected);
                            deselectAllItem.setLevel(0);
                            deselectAllItem.setCount(0);
                            filterList.add(0, deselectAllItem);
                        }
                    }
                }
                break;
        }

        return filterList;
    }

    /**
     * Parses a deep link into a filter map. Example:
     * ?brand[]=A&brand[]=B&price=100-200&category=c1 gives brand=[A, B], sellingPrice=[100-200],
     * category=[c1]. It also accepts deliverableRegion[] as a short form, at most one delivery
     * label set to true, and any delivery method set to true. An isUnlimitedAddon label may
     * instead send the user to the landing page or the login screen.
     */
    private Map<String, List<String>> buildQueryFromLink(String inputLink) {
        Map<String, List<String>> queryMap = new HashMap<>();

        Uri uri = Uri.parse(inputLink);
        for (String queryName : sQueryParamsName) {
            String queryNameParam = queryName;
            // category and price are read as plain parameters, with price stored under
            // sellingPrice; the four array facets are read with a [] suffix, matching how
            // getQueryUri writes them.
            if (!(queryNameParam.equalsIgnoreCase("brand") || queryNameParam.equalsIgnoreCase("deliverableRegions.deliverableRegion") || queryNameParam.equalsIgnoreCase("color") || queryNameParam.equalsIgnoreCase("countryOfOrigin"))) {
                String result = queryNameParam.equalsIgnoreCase("price") ? "sellingPrice" : queryNameParam;
                List<String> list = uri.getQueryParameters(queryNameParam);
                if (list != null && !list.isEmpty()) {
                    queryMap.put(result, new ArrayList<>(list));
                }
            } else {
                String result = queryNameParam + "[]";
                String result2 = queryNameParam.equalsIgnoreCase("price") ? "sellingPrice" : queryNameParam;
                List<String> list = uri.getQueryParameters(result);
                if (list != null && !list.isEmpty()) {
                    queryMap.put(result2, new ArrayList<>(list));
                }
            }
        }
        //special Handling for deliverableRegion
        List<String> deliverableRegionList = uri.getQueryParameters("deliverableRegion[]");
        // deliverableRegion[] replaces anything read under the full
        // deliverableRegions.deliverableRegion[] name.
        if (deliverableRegionList != null && !deliverableRegionList.isEmpty()) {
            queryMap.put("deliverableRegions.deliverableRegion", new ArrayList<>(deliverableRegionList));
        }

        Map<String, List<String>> queryDeliveryLabelMap = new HashMap<>();

        //Only the first delivery label found in the link is applied
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            for (String key : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                List<String> list = uri.getQueryParameters(key);
                // A label key counts only when one of its values is the string true; the value
                // placed in the map is computed, not copied from the link.
                if (list != null && !list.isEmpty()) {
                    if (list.contains("true")) {
                        if (!StringUtils.isNullOrEmpty(key) && key.equalsIgnoreCase("isUnlimitedAddon")) {
                            if (HKTVLibHostConfig.isKWSEnable()) {
                                List<String> queryValue = new ArrayList<>();
                                // The stored delivery timestamp is in seconds and is compared with
                                // the server time in milliseconds, so a stored 5000 counts as
                                // 5,000,000 ms; a missing (0) or past timestamp adds no filter and
                                // goes to the default landing page.
                                Long timestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_MAIN_ORDER_DELIVERY_TIMESTAMP, 0L);
                                if (timestamp > 0 && (timestamp * 1000) > ServerTimeUtils.getCurrentTimestamp())
                                {
                                    queryValue.add(String.valueOf(timestamp));
                                    queryDeliveryLabelMap.put(key, queryValue);
                                } else {
                                    directToDefaultLanding();
                                }
                            } else {
                                // Without KWS a logged-in user simply skips this key; a guest gets
                                // the login screen, and every outcome of it (logged in, cancelled
                                // or exited) leads to the default landing page.
                                if (HKTVLib.isLoggedIn()) {
                                    continue;
                                } else {
                                    // The login screen opens in the logon container with mode 57
                                    // and slides in from the bottom.
                                    LoginFragment loginFragment = new LoginFragment();
                                    loginFragment.setMode(57);

                                    loginFragment.setListener(new LoginFragment.Listener() {
                                        @Override
                                        public void onLoggedIn() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }

                                        @Override
                                        public void onExit() {
                                            callDirectToDefaultLanding(AlgoliaSearchResultFragment.this);
                                        }
                                    });
                                    FragmentUtils.transaction(getFragmentManager(),
                                            ContainerUtils.S_LOGON_CONTAINER,
                                            ContainerUtils.S_LOGON_CONTAINER_RESID,
                                            loginFragment,
                                            true,
                                            true,
                                            R.anim.slide_in_from_bottom,
                                            R.anim.slide_out_to_bottom);
                                }
                            }
                        } else {
                            // Other labels are applied with the current ddHH value.
                            List<String> queryValue = new ArrayList<>();
                            queryValue.add(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                            queryDeliveryLabelMap.put(key, queryValue);
                        }
                    }
                }

                // The check runs after each key, so the loop stops at the first label that
                // produced a value; later labels in the link are ignored.
                if (queryDeliveryLabelMap.size() > 0) {
                    queryMap.putAll(queryDeliveryLabelMap);
                    break;
                }
            }
        }

        // Unlike labels, every configured method flag set to true in the link is applied, each
        // with the value true.
        if (HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {
            for (String key : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                List<String> list = uri.getQueryParameters(key);
                if (list != null && !list.isEmpty()) {
                    if (list.contains("true")) {
                        List<String> queryValue = new ArrayList<>();
                        queryValue.add("true");
                        queryMap.put(key, queryValue);
                    }
                }
            }
        }

        return queryMap;
    }

    static void setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment fragment, boolean isShopAlgoliaCallCompleted) {
        fragment.isShopAlgoliaCallCompleted = isShopAlgoliaCallCompleted;
    }
    /**
     * True when EESE insert positions are configured and either there are no MABS positions or the
     * first EESE position comes after the last MABS position; false when no EESE positions are
     * configured. Example: EESE [10, 20] with MABS [2, 5] gives 10 > 5, true; MABS [2, 12] gives
     * false.
     */
    private boolean checkMabsPositionWillNotAffectedByEESE(List<Integer> adsPositionList) {
        ArrayList<Integer> eeseIndexList = HKTVmallHostConfig.mEESEInsertPosition;
        if (eeseIndexList == null || eeseIndexList.isEmpty()) {
            return false;
        }
        if (adsPositionList == null || adsPositionList.isEmpty()) {
            return true;
        }
        return (Collections.min(HKTVmallHostConfig.mEESEInsertPosition) > Collections.max(adsPositionList));
    }

    /**
     * Makes sure every known facet key is present and refreshes time-based values before a search.
     * A non-null map is changed in place: selected label values become the current ddHH (or the
     * add-on condition), selected method values become true, and missing facets are added through
     * AlgoliaUtils.addFilterToMap. A null map starts empty.
     */
    private Map<String, List<String>> completeFilterMap(Map<String, List<String>> filterMap) {

        Map<String, List<String>> finalFilterMap = filterMap == null ? new HashMap<>() : filterMap;

        List<String> algoliaList = new ArrayList<String>(sFacetFilterList);
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            for (String deliveryIndexItem : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                // Inserting each index at position 1 keeps category first and places the label
                // indexes after it in reverse configured order; method indexes inserted next end
                // up ahead of them. The order only affects iteration.
                algoliaList.add(1, deliveryIndexItem);
            }
        }

        if(HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null){
            for (String deliveryIndexItem : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                algoliaList.add(1, deliveryIndexItem);
            }
        }

        // Iterate the facet list
        for (String facet : algoliaList) {
            // Facets already in the map get their current filter values; missing ones are added
            if (finalFilterMap.containsKey(facet) && finalFilterMap.get(facet) != null) {
                if (ServerConfigUtils.isLabelFilterConfigOn()) {
                    for (String deliveryAlgIndexStr : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                        // For isUnlimitedAddon the old value is dropped and replaced by the
                        // helper's delivery timestamp condition; with a null helper the list is
                        // left empty.
                        if (facet.equalsIgnoreCase("isUnlimitedAddon") && finalFilterMap.get(facet) != null && !(finalFilterMap.get(facet).isEmpty())) {
                            UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                            finalFilterMap.get(facet).clear();
                            if(helper != null){
                                finalFilterMap.get(facet).add(helper.getMainOrderDeliveryTimeStampKWSFilterCondition());
                            }
                        }else if (facet.equalsIgnoreCase(deliveryAlgIndexStr) && finalFilterMap.get(facet) != null &&
                                !(finalFilterMap.get(facet).isEmpty())) {
                            finalFilterMap.get(facet).clear();
                            finalFilterMap.get(facet).add(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                        }
                    }
                }

                if(HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {
                    for (String deliveryAlgIndexStr : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                        if (facet != null && facet.equalsIgnoreCase(deliveryAlgIndexStr) && finalFilterMap.get(facet) != null &&
                                !(finalFilterMap.get(facet).isEmpty())) {
                            // Method filters only ever filter on true, whatever value was stored.
                            finalFilterMap.get(facet).clear();
                            finalFilterMap.get(facet).add("true");
                        }
                    }
                }
            } else {
                AlgoliaUtils.addFilterToMap(finalFilterMap, facet);
            }
        }

        // Returns a new outer map holding the same lists. Callers rely on this when they pass
        // mCurrentQuery itself: performSearch and performKWSSearch clear mCurrentQuery and then
        // putAll this result, which would be empty if the same map came back.
        return new HashMap<>(finalFilterMap);
    }

    static void setShowExpressLabel(AlgoliaSearchResultFragment fragment, boolean isShowExpressLabel) {
        fragment.isShowExpressLabel = isShowExpressLabel;
    }

    /**
     * Clears the content container, restores the saved default zone (falling back to the current
     * one) and opens the landing page on the UI thread; nothing happens while detached.
     */
    private void directToDefaultLanding() {
        Activity activity = getActivity();
        if (activity != null) {
            FragmentUtils.removeAllContainFragment(false, activity.getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, false);
            ZoneUtils.setCurrentZone(HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, ZoneUtils.getCurrentZone()), "");
            activity.runOnUiThread(new DefaultLandingHandler(activity));
        }
    }

    /**
     * Shows the request-form web view as a child fragment over the results. An earlier copy under
     * the same tag is removed and the removal executed first, so the replace does not leave two
     * instances; both commits allow state loss so they do not throw after the state has been
     * saved.
     */
    private void displayFullScreenEverutsRequestFormWebView() {
        String everutsNaWebEntryId = "everuts_web"; // Avoid duplication
        EverutsRequestFormPlaceholder placeholder = EverutsPlaceholderType.WebViewType.create(mKeyword);
        EverutsRequestFormWebViewFragment fragment =
                EverutsRequestFormWebViewFragment.newInstance(
                        placeholder.getUrl(),
                        placeholder.getOccToken(),
                        placeholder.getHybridServerEndpoint(),
                        false,
                        true);

        FragmentManager fm = getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(everutsNaWebEntryId);
        if (existing != null) {
            fm.beginTransaction().remove(existing).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        fm.beginTransaction()
                .replace(R.id.flEverutsWeb, fragment, everutsNaWebEntryId)
                .commitAllowingStateLoss();

        // updateEverutsWebHeight then places the container below the breadcrumb, and below the
        // header video when that is visible.
        mflEverutsWeb.setVisibility(View.VISIBLE);
        updateEverutsWebHeight();
    }

    /**
     * Sets up the header video for the current schedule slot when the config allows it. An
     * existing player is stopped and released first, so calling this again (as a label chip click
     * does) replaces the player. The video plays muted and on repeat, reports start, resume, stop
     * and interval events, and plays or pauses as the list scrolls to or away from the top.
     */
    private void displayTvcVideoIfNeeded(Context c) {
        if (mTvc2025ExoPlayer != null) {
            mHeader.tvcVideoView.setPlayer(null);
            mFirstPlayTimestamp = 0;
            mTvc2025ExoPlayer.stop();
            mTvc2025ExoPlayer.release();
            mHeader.tvcVideoContainer.setVisibility(View.GONE);
        }

        // Eligibility uses two stored preference values: the time the video was last counted as
        // seen, and how many times it has been shown since then.
        long tvcVideoLastSeenTimestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP, 0L);
        long currentTimeMillis = ServerTimeUtils.getCurrentTimestamp();

        Tvc2025Config config = HKTVmallHostConfig.TVC2025_CONFIG;

        boolean isKeywordSearchVideoEnabled = false;
        long keywordSearchVideoIntervalInMills = 0L;
        int keywordSearchVideoShowCountLimit = -1;

        if (config != null) {
            isKeywordSearchVideoEnabled = config.isKeywordSearchVideoEnabled();
        }

        if (config != null) {
            if (config.getKeywordSearchVideoIntervalInMinutes() != null) {
                // Interval minutes become milliseconds: 30 minutes gives 1,800,000 ms, added to
                // the last-seen time to get the next allowed time.
                keywordSearchVideoIntervalInMills = config.getKeywordSearchVideoIntervalInMinutes() * 60000L;
            }
        }
        long keywordSearchVideoNextAllowedTimestamp = tvcVideoLastSeenTimestamp + keywordSearchVideoIntervalInMills;

        int currentKeywordSearchVideoShowCount = HKTVmallPreference.get(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT, 0);

        if (config != null && config.getKeywordSearchVideoIntervalShowCount() != null) {
            keywordSearchVideoShowCountLimit = config.getKeywordSearchVideoIntervalShowCount();
        }

        // A negative limit, including the default -1 when none is configured, means no show-count
        // limit.
        boolean tvc2025KeywordSearchVideoShowCountExceedsLimit = keywordSearchVideoShowCountLimit >= 0 && currentKeywordSearchVideoShowCount >= keywordSearchVideoShowCountLimit;

        // Shown while the count is under the limit, or once the interval has passed. Example:
        // limit 3, interval 30 minutes, last seen at T: at T+10 minutes with count 3 it is
        // skipped; at T+40 minutes it is shown again.
        if (config != null && isKeywordSearchVideoEnabled && (!tvc2025KeywordSearchVideoShowCountExceedsLimit || currentTimeMillis > keywordSearchVideoNextAllowedTimestamp)) {
            KeywordSearchVideoScheduleItem candidate = config.getCurrentKeywordSearchVideo(ZonedDateTime.now());
            String candidateTvcVideo2025Url = candidate != null ? candidate.getVideoUrl() : null;
            if (candidateTvcVideo2025Url != null) {
                // The player is created only when a video is scheduled for the current time.
                mTvc2025ExoPlayer = new ExoPlayer.Builder(c)
                    .build();
                mHeader.tvcVideoContainer.setVisibility(View.VISIBLE);
                mHeader.tvcVideoView.setPlayer(mTvc2025ExoPlayer);
                // When the interval has passed this counts as a fresh first show: the last-seen
                // time is updated and the count timer later writes 1; otherwise the timer adds one
                // to the stored count.
                if (currentTimeMillis > keywordSearchVideoNextAllowedTimestamp) {
                    tvcVideoLastSeenTimestamp = currentTimeMillis;
                    HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_LAST_SEEN_TIMESTAMP, tvcVideoLastSeenTimestamp);
                    this.startTvcVideoDisplayCountTimer(true);
                } else {
                    this.startTvcVideoDisplayCountTimer(false);
                }

                final String videoUrl = candidateTvcVideo2025Url;

                // Playing pings start the first time mFirstPlayTimestamp is 0 and resume
                // afterwards, then starts the interval pings; pausing while a player exists
                // records the stop time used to align those pings and stops them.
                mTvc2025ExoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        if (isPlaying) {
                            if (getFirstPlayTimestamp(AlgoliaSearchResultFragment.this) == 0L) {
                                setFirstPlayTimestamp(AlgoliaSearchResultFragment.this, System.currentTimeMillis());
                                KafkaUtils.pingGenericEvent(c, GA_CATEGORY_ID,
                                        "keyword_search_screen_start", videoUrl, 0L, getGAScreenName());
                            } else {
                                KafkaUtils.pingGenericEvent(c, GA_CATEGORY_ID,
                                        "keyword_search_screen_resume", videoUrl, 0L, getGAScreenName());
                            }
                            callStartIntervalPing(AlgoliaSearchResultFragment.this, c, videoUrl);
                        } else if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null) {
                            setLastStopTime(AlgoliaSearchResultFragment.this, System.currentTimeMillis());
                            callStopIntervalPing(AlgoliaSearchResultFragment.this);
                            KafkaUtils.pingGenericEvent(c, GA_CATEGORY_ID,
                                    "keyword_search_screen_stop", videoUrl, 0L, getGAScreenName());
                        }
                    }
                });

                mTvc2025ExoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onVolumeChanged(float volume) {
                        // The overlay mirrors the player's volume, so volume changes from any
                        // source update the mute state it shows.
                        getHeader(AlgoliaSearchResultFragment.this).tvcSearchVideoOverlay.setMuted(volume == 0f);
                    }
                });

                // Starts muted; onMuteToggled and the volume-key event raise the volume to 1.
                mTvc2025ExoPlayer.setMediaItem(MediaItem.fromUri(candidateTvcVideo2025Url));
                mTvc2025ExoPlayer.setPlayWhenReady(true);
                mTvc2025ExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                mTvc2025ExoPlayer.setVolume(0f);
                mTvc2025ExoPlayer.prepare();

                // onSeeMoreClicked ignores the click when the candidate has no see-more URL;
                // otherwise it records the media title and URL and opens the URL as a deep link.
                mHeader.tvcSearchVideoOverlay.setListener(new TvcSearchVideoOverlay.Listener() {
                    @Override
                    public void onSeeMoreClicked() {
                        if (!StringUtils.isNullOrEmpty(candidate.getSeeMoreUrl())) {
                            if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null) {
                                MediaItem mediaItemInfo = getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).getCurrentMediaItem();
                                if (mediaItemInfo != null && mediaItemInfo.mediaMetadata != null) {
                                    KafkaUtils.pingGenericEvent(c, GA_CATEGORY_ID, "keyword_search_screen_more",
                                            mediaItemInfo.mediaMetadata.title + " | " + candidate.getSeeMoreUrl(), 0L, getGAScreenName());
                                }
                            }
                            DeeplinkParser deeplinkParser = DeeplinkParser.Parse(candidate.getSeeMoreUrl());
                            if (getFragmentActivity() != null) {
                                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getFragmentActivity(), deeplinkParser);
                                deeplinkExecutor.execute();
                            }
                        }
                    }

                    @Override
                    public void onMuteToggled(boolean isMuted) {
                        // Mute toggles set the volume to 0 or 1 and record the title, the URL and
                        // the new state as a value of 1 for unmuted, 0 for muted.
                        if (isMuted) {
                            getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).setVolume(0f);
                        } else {
                            getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).setVolume(1f);
                        }
                        MediaItem mediaItemInfo = getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).getCurrentMediaItem();
                        if (mediaItemInfo != null && mediaItemInfo.mediaMetadata != null) {
                            KafkaUtils.pingGenericEvent(c, GA_CATEGORY_ID, "keyword_search_screen_unmute_click",
                                    mediaItemInfo.mediaMetadata.title + " | " + candidate.getSeeMoreUrl(), isMuted ? 0L : 1L, getGAScreenName());
                        }
                    }
                });

                // The volume-key-up broadcast unmutes the video; onDestroy removes this listener.
                mTvc2025EventListener = eventId -> restoreTvcVolume(eventId);

                HKTVmallEvent.getInstance().addListener(mTvc2025EventListener, new int[]{HKTVmallEvent.VOLUME_KEYUP});

                // Playback follows scrolling only while this fragment is topmost: the video plays
                // when the first visible position is 0 or below (-1 when nothing is laid out) and
                // pauses otherwise.
                mProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        RecyclerView.LayoutManager layoutManager = mProductRv.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                            if (AlgoliaSearchResultFragment.this.isOnTopmost()) {
                                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                                if (firstItem <= 0) {
                                    if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null
                                            && !getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                                        getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).play();
                                    }
                                } else {
                                    if (getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null
                                            && getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                                        getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).pause();
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    static void setUnlimitedAddonHasHits(AlgoliaSearchResultFragment fragment, boolean isUnlimitedAddonHasHits) {
        fragment.isUnlimitedAddonHasHits = isUnlimitedAddonHasHits;
    }

    static AlgoliaBreadcrumbAdapter getBreadcrumbAdapter(AlgoliaSearchResultFragment fragment) {
        return fragment.mBreadcrumbAdapter;
    }

    static void setCalled(AlgoliaSearchResultFragment fragment, boolean called) {
        fragment.mCalled = called;
    }

    static void setCurrentQuery(AlgoliaSearchResultFragment fragment, Map<String, List<String>> currentQuery) {
        fragment.mCurrentQuery = currentQuery;
    }

    static void setFirstPlayTimestamp(AlgoliaSearchResultFragment fragment, long firstPlayTimestamp) {
        fragment.mFirstPlayTimestamp = firstPlayTimestamp;
    }

    static void setLastStopTime(AlgoliaSearchResultFragment fragment, long lastStopTime) {
        fragment.mLastStopTime = lastStopTime;
    }

    static void setMABSHotFeaturedProductHitCount(AlgoliaSearchResultFragment fragment, int hitCount) {
        fragment.mMABSHotFeaturedProductHitCount = hitCount;
    }

    static String facetFilterKeyOf(AlgoliaSearchResultFragment fragment, String facetDisplay) {
        return fragment.getFacetFilterKey(facetDisplay);
    }

    static boolean queryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment fragment) {
        return fragment.isQueryFilterMapHasDeliveryLabel;
    }

    static boolean displayingNoResultWebView(AlgoliaSearchResultFragment fragment) {
        return fragment.isDisplayingNoResultWebView();
    }

    static void runKWSSearch(AlgoliaSearchResultFragment fragment, int page, String keyword, Map<String, List<String>> filterMap, boolean requireRefreshForThePlace) {
        fragment.performKWSSearch(page, keyword, filterMap, requireRefreshForThePlace);
    }

    static void runSearch(AlgoliaSearchResultFragment fragment, int page, String keyword, Map<String, List<String>> filterMap) {
        fragment.performSearch(page, keyword, filterMap);
    }

    static boolean unlimitedAddonHasHits(AlgoliaSearchResultFragment fragment) {
        return fragment.isUnlimitedAddonHasHits;
    }

    static boolean unlimitedAddOnBanner(AlgoliaSearchResultFragment fragment) {
        return fragment.isUnlimitedAddOnBanner;
    }

    static Insights getAlgoliaInsights(AlgoliaSearchResultFragment fragment) {
        return fragment.mAlgoliaInsights;
    }

    static void openPdpNoStockOf(AlgoliaSearchResultFragment fragment, OCCProduct product) {
        fragment.openPdpNoStock(product);
    }

    /**
     * Passes the state on to the instance and returns the value produced by renderUiState.
     */
    public static Unit dispatchUiState(AlgoliaSearchResultFragment fragment, AsrUiState state) {
        return fragment.renderUiState(state);
    }

    static void setKeywordBannerObj(AlgoliaSearchResultFragment fragment,
            GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj) {
        fragment.keywordBannerObj = keywordBannerObj;
    }

    /**
     * Runs performSearchOnEESE with the mapped category code and records a validation event for
     * the EESE category tree.
     */
    private void fetchEESEAlgolia(String p) {
        performSearchOnEESE(p);
        GTMUtils.gaEventBuilder("keyword_search")
                .setCategoryId("validation")
                .setLabelId("eese_cat_tree")
                .ping(getContext());
    }

    /**
     * Loads personal price product briefs 50 at a time, starting at currentPPPIdx. Each response
     * either shows the strip once it holds at least 4 products, hiding ll3PL, or fetches the next
     * batch, so loading continues until 4 products or the end. Example with 120 entries: batches
     * 0-50, 50-100 and 100-120, then the index reaches 120 and allPPPDataLoaded is set.
     */
    private void fetchNextPersonalPriceBatch(List<PersonalPriceProduct> sortList, boolean isFirstFetch) {
        if (sortList == null || sortList.isEmpty()) return;
        // Nothing is loaded while the header video is visible, so the strip and the video do not
        // show together.
        if (mHeader.tvcVideoContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isFirstFetch) {
            // A first fetch empties the view's previous data before any batch is requested.
            if (mHeader.searchResultPPView != null) {
                mHeader.searchResultPPView.resetPersonalPriceViewData();
            }
        }
        int previousPPPSize = PersonalPriceRepository.getInstance().getPersonalPriceSize();
        // Exhaustion is noticed on the call after the last batch, when the index has reached the
        // repository size.
        if (currentPPPIdx >= previousPPPSize) {
            allPPPDataLoaded = true;
            return;
        }

        isPPPLoading = true;
        // end is exclusive and capped at the size: index 100 with 120 entries gives end 120.
        final int end = Math.min(currentPPPIdx + 50, previousPPPSize);

        GetProductBriefsCaller personalPriceCaller = new GetProductBriefsCaller(mBundle);
        GetProductBriefsParser personalPriceParser = new GetProductBriefsParser();

        PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(personalPriceCaller, personalPriceParser, new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
            @Override
            public void onFailure(Exception ex) {
                // A failure still advances the index past the failed range, so that batch is not
                // retried.
                isPPPLoading = false;
                currentPPPIdx = end;
                if (getHeader(AlgoliaSearchResultFragment.this) != null &&
                        getHeader(AlgoliaSearchResultFragment.this).ll3PL != null &&
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null &&
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.hasEmptyData() &&
                        isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                    getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.VISIBLE);
                } else {
                    callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment.this,
                            getSortPPList(AlgoliaSearchResultFragment.this), false);
                }
            }

            @Override
            public void onSuccess(PersonalPriceVO personalPriceVO) {
                currentPPPIdx = end;
                isPPPLoading = false;
                List<PersonalPriceProduct> personalPriceProductList = personalPriceVO.getDisplayList();

                if (getHeader(AlgoliaSearchResultFragment.this) != null && personalPriceProductList != null && !personalPriceProductList.isEmpty()) {
                    if (getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null) {
                        getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.setPersonalPriceViewData(personalPriceProductList, isFirstFetch);
                        // Four products is the threshold for showing the strip; fewer triggers
                        // another batch, which is passed to the view with isFirstFetch false.
                        if (getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.getDataSize() >= 4) {
                            if (getHeader(AlgoliaSearchResultFragment.this).ll3PL != null) {
                                getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.GONE);
                            }
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.setVisibility(View.VISIBLE);
                        } else {
                            callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment.this,
                                    getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                } else {
                    if (getHeader(AlgoliaSearchResultFragment.this) != null &&
                            getHeader(AlgoliaSearchResultFragment.this).ll3PL != null &&
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView != null &&
                            isAllPPPDataLoaded(AlgoliaSearchResultFragment.this) &&
                            getHeader(AlgoliaSearchResultFragment.this).searchResultPPView.hasEmptyData()) {
                        getHeader(AlgoliaSearchResultFragment.this).ll3PL.setVisibility(View.VISIBLE);
                    } else {
                        callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment.this,
                                getSortPPList(AlgoliaSearchResultFragment.this), false);
                    }
                }
            }
        }, sortList, currentPPPIdx, end);
    }

    static void setBreadcrumbList(AlgoliaSearchResultFragment fragment, List mBreadcrumbList) {
        fragment.mBreadcrumbList = mBreadcrumbList;
    }

    //region algolia search helper methods
    private Map<String, List<String>> get3PLFilterMap(Map<String, List<String>> currentFilterMap) {
        // Copies the outer map and adds a true filter on isThirdPartyLogisticsWarehouse, or on
        // isPriorSKU when the config flag is set; performSearch uses it for its single third-party
        // query when KWS is enabled. The copy holds the same lists as the original.
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "isThirdPartyLogisticsWarehouse:true"
        try {

            String thirdPartyFilter = "isThirdPartyLogisticsWarehouse";
            if (HKTVLibHostConfig.ENABLE_PRIOR_SKU_FILTER_IN_THIRD_PARTY_LOGISTIC_INDICES) {
                thirdPartyFilter = "isPriorSKU";
            }

            AlgoliaUtils.addFilterToMap(newMap, thirdPartyFilter, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newMap;
    }

    /**
     * Like get3PLFilterMap but with the facet chosen by the caller; performSearch calls it once
     * for isThirdPartyLogisticsWarehouse and once for isPriorSKU.
     */
    private Map<String, List<String>> get3PLFilterMapWithFacet(Map<String, List<String>> currentFilterMap, String facet) {
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "<facet>:true"
        try {
            AlgoliaUtils.addFilterToMap(newMap, facet, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newMap;
    }

    /**
     * Adds each browsing history id as a code value so the recently viewed query only returns
     * those products; with no history nothing is added and the callers skip the query. Errors are
     * printed and leave the copy as built so far.
     */
    private Map<String, List<String>> getForYouFilterMap(Map<String, List<String>> currentFilterMap) {
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "code:<product ids>"
        try {
            List<ProductHistory> productHistoryList = ProductHistoryWorker.getHistory();

            if (productHistoryList != null && productHistoryList.size() > 0) {
                for (ProductHistory productHistory : productHistoryList) {
                    AlgoliaUtils.addFilterToMap(newMap, "code", productHistory.id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newMap;
    }

    /**
     * Adds the purchased SKU ids of the cached personalised response as code values and remembers
     * its source id. Returns null only for a null input; parse errors are logged and leave the
     * copy without extra codes.
     */
    private Map<String, List<String>> getPurchasedItemFilterMap(Map<String, List<String>> currentFilterMap) {
        if (currentFilterMap == null) {
            return null;
        }
        Map<String, List<String>> newMap = new HashMap<>(currentFilterMap);
        //selected filters + "code:<product ids>"
        try {

            String cache = HKTVmallPreference.get(HKTVmallPreference.KEY_PERSONALIZED_SKUS_CACHE_JSON, (String) null);
            if (cache != null) {

                GetPersonalizedResponseDto getPersonalizedResponseDto = GsonUtils.get().fromJson(cache, GetPersonalizedResponseDto.class);
                if (getPersonalizedResponseDto != null && getPersonalizedResponseDto.getPurchasedSkus() != null
                        && getPersonalizedResponseDto.getPurchasedSkus().getSkuId() != null && getPersonalizedResponseDto.getPurchasedSkus().getSkuId().size() > 0) {

                    for (String code : getPersonalizedResponseDto.getPurchasedSkus().getSkuId()) {
                        AlgoliaUtils.addFilterToMap(newMap, "code", code);
                    }

                    if (!TextUtils.isEmpty(getPersonalizedResponseDto.getPurchasedSkus().getSourceId())) {
                        mPurchasedItemSourceId = getPersonalizedResponseDto.getPurchasedSkus().getSourceId();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }

        return newMap;
    }

    /**
     * Builds the first page. processSearchResultData fills its three lists in argument order:
     * MABS-matched hits into mallAlgoliaResult, plain hits into departmentResultList and pinned
     * hits into mabsList. The categories of the leading plain hits then filter the purchased,
     * for-you and third-party results before SearchResultDisplayListHelper.mergeLists combines all
     * eight lists.
     */
    private List<AlgoliaData> getDisplayList(AlgoliaDataResult dataResult) {
        List<AlgoliaData> mallAlgoliaResult = new ArrayList<>();
        List<AlgoliaData> purchasedList = new ArrayList<>();
        List<AlgoliaData> forYouList = new ArrayList<>();
        List<AlgoliaData> mabsList = new ArrayList<>();
        List<AlgoliaData> thirdPartyList = new ArrayList<>();
        List<AlgoliaData> departmentResultList = new ArrayList<>();
        List<AlgoliaData> thirdPartyLogisticsList = new ArrayList<>();
        List<AlgoliaData> priorSkuList = new ArrayList<>();

        processSearchResultData(dataResult, mallAlgoliaResult, departmentResultList, mabsList);

        Set<String> categoryAppearanceSet = getCategoryAppearanceSet(departmentResultList);
        // With a null result the recommendation lists stay empty.
        if (dataResult != null) {
            purchasedList = getDataResultList(categoryAppearanceSet, mPurchasedProduct, "purchasedProduct");
            forYouList = getDataResultList(categoryAppearanceSet, mForYouProduct, "forYouProduct");
            thirdPartyList = getDataResultList(categoryAppearanceSet, mThirdPartyLogisticProduct, "thirdPartyProduct");
            thirdPartyLogisticsList = getDataResultList(categoryAppearanceSet, mThirdPartyLogisticLogisticsProduct, "thirdPartyProduct");
            priorSkuList = getDataResultList(categoryAppearanceSet, mPriorSkuProduct, "thirdPartyProduct");
        }
        return SearchResultDisplayListHelper.mergeLists(mallAlgoliaResult, purchasedList, forYouList,
                mabsList, thirdPartyList, departmentResultList, thirdPartyLogisticsList, priorSkuList);
    }

    /**
     * Reads the MABS slots of the first user data entry as zero-based positions, drops negative
     * ones and returns them ascending, or null when there is no MABS data. Example: positions 5, 1
     * and -1 give [1, 5]. A NumberFormatException ends the loop and keeps the positions read so
     * far.
     */
    private List<Integer> getMabsPositionListAscending(AlgoliaDataResult currentMabsDataResult) {
        List<Integer> mabsPositionList = null;
        //loop through to check which is the mabs data position
        if (currentMabsDataResult != null && (currentMabsDataResult.userData != null && currentMabsDataResult.userData.size() > 0)) {
            AlgoliaMabsData algoliaMabsData = currentMabsDataResult.userData.get(0);
            if (algoliaMabsData != null) {
                Map<String, AlgoliaMabsDataBean> mabsDataBeanMap = algoliaMabsData.mabsData;
                if (mabsDataBeanMap != null && mabsDataBeanMap != null && !mabsDataBeanMap.isEmpty()) {
                    mabsPositionList = new ArrayList<>();
                    try {
                        for (Map.Entry<String, AlgoliaMabsDataBean> mabsEntry : mabsDataBeanMap.entrySet()) {
                            AlgoliaMabsDataBean currentMABSData = mabsEntry.getValue();
                            if (currentMABSData != null) {
                                int mabsPos = currentMABSData.getAlgoliaMabsPositionFromZero();
                                if (mabsPos >= 0) {
                                    mabsPositionList.add(currentMABSData.getAlgoliaMabsPositionFromZero());
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        //Must make sure the mabs position is valid in the Json String
                    }
                    Collections.sort(mabsPositionList);
                }
            }
        }
        return mabsPositionList;
    }

    /**
     * Opens the request form when a form URL is configured or a keyword is present.
     */
    private void onEverutsPlaceholderClick(EverutsPlaceholderType everutsPlaceholderType) {
        if (EverutsRequestFormWebViewHelper.hasEverutsRequstFormUrl() || !StringUtils.isNullOrEmpty(mKeyword)) {
            goToEverutsRequestFormWebView(everutsPlaceholderType);
        }
    }

    private void goToEverutsRequestFormWebView(EverutsPlaceholderType everutsPlaceholderType) {
        ((Runnable) () -> openEverutsRequestFormWebView(everutsPlaceholderType)).run();
    }

    /**
     * Pushes the form web view onto the content container, sliding in from the right; errors,
     * including a missing activity, are logged instead of thrown.
     */
    private void openEverutsRequestFormWebView(EverutsPlaceholderType everutsPlaceholderType) {
        try {
            EverutsRequestFormWebViewFragment fragment = EverutsRequestFormWebViewFragment.newInstance(everutsPlaceholderType.getUrl(),
                    everutsPlaceholderType.getOccToken(),
                    everutsPlaceholderType.getHybridServerEndpoint(), true, true);
            FragmentUtils.transaction(getFragmentActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment,
                    true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } catch (Exception e) {
            LogUtils.e(TAG, "error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * algolia helper
     */
    private static List<PersonalPriceProduct> getSortedCatList(List<AlgoliaData> browsingHistoryList) {
        // Ranks category codes by frequency over the first 8 displayed products and orders the
        // repository's personal price products by that ranking; a null or empty list gives an
        // empty result.
        if (browsingHistoryList != null && !browsingHistoryList.isEmpty()) {
            return PersonalPriceHelper.sortMapByCate(
                    SearchResultDisplayListHelper.rankingCateCodeByFreq(browsingHistoryList.subList(0, Math.min(browsingHistoryList.size(), 8))),
                    PersonalPriceRepository.getInstance().getProductMapByCateMap());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds a product query: the first argument is the query text, then language-specific
     * attributes, page, page size, click analytics and personalisation. When the advertising key
     * is present it is sent as userToken, tying personalisation and analytics to that user.
     */
    private Query getQuery(String branchId, int page, int pageSize) {
        String advertisingKey = "";
        if (TokenUtils.getInstance().getOCCTokenPackage() != null
                && !StringUtils.isNullOrEmpty(TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey())) {
            advertisingKey = TokenUtils.getInstance().getOCCTokenPackage().getAdvertisingKey();
        }

        Query query;
        if (advertisingKey.isEmpty()) {
            query = new Query(branchId)
                    .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                    .setPage(page)
                    .setHitsPerPage(pageSize)
                    .setClickAnalytics(true)
                    .setEnablePersonalization(true);
        }else {
            query = new Query(branchId)
                    .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                    .setPage(page)
                    .setHitsPerPage(pageSize)
                    .setClickAnalytics(true)
                    .setEnablePersonalization(true)
                    .set("userToken", advertisingKey);
        }
        return query;
    }

    /**
     * Same as getQuery but never sends a userToken.
     */
    private Query getEESEQuery(String branchId, int page, int pageSize) {
        return new Query(branchId)
                .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                .setPage(page)
                .setHitsPerPage(pageSize)
                .setClickAnalytics(true)
                .setEnablePersonalization(true);
    }

    /**
     * Serialises mCurrentQuery and the keyword into query parameters. Array facets get a []
     * suffix, sellingPrice becomes price and its colon becomes a dash, so {brand:[A],
     * sellingPrice:[100:200]} with keyword tea yields brand[]=A, price=100-200 and keyword=tea, in
     * map iteration order; buildQueryFromLink reads this form back.
     */
    private Uri getQueryUri() {
        Uri.Builder uriBuilder = new Uri.Builder();
        for (Map.Entry<String, List<String>> entry : mCurrentQuery.entrySet()) {
            String key = entry.getKey();
            if ("color".equalsIgnoreCase(key)
                    || "deliverableRegions.deliverableRegion".equalsIgnoreCase(key)
                    || "countryOfOrigin".equalsIgnoreCase(key)
                    || "brand".equalsIgnoreCase(key)) {
                key += "[]"; //a "[]" will be appended to the element name to tell the server that this element is expected to be an array
            }

            boolean isPriceFilter = "sellingPrice".equalsIgnoreCase(key);
            if (isPriceFilter) {
                //patch name: the "sellingPrice" filter is sent as "price"
                key = "price";
            }
            for (String value : entry.getValue()) {
                if (isPriceFilter) {
                    //patch value: ":" is sent as "-"
                    value = value.replace(":", "-");
                }
                uriBuilder.appendQueryParameter(key, value);
            }
        }

        // The keyword goes last and only when not empty.
        if (!TextUtils.isEmpty(mKeyword)) {
            uriBuilder.appendQueryParameter("keyword", mKeyword);
        }

        return uriBuilder.build();
    }

    /**
     * The encoded form keeps percent escapes; getQueryParamsString returns the decoded form used
     * for event labels, the adapter and the report page.
     */
    private String getEncodedQueryParamsString() {
        return getQueryUri().getEncodedQuery();
    }

    private String getQueryParamsString() {
        return getQueryUri().getQuery();
    }

    /**
     * True when no facet has a value, including a null map; the no-result view uses it to offer
     * clearing filters or trying another keyword.
     */
    private boolean isEmptyQuery() {
        if (mCurrentQuery != null) {
            for (List<String> list : mCurrentQuery.values()) {
                if (list != null && !list.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * To check if the category is the zone 0 or not.
     * If the query has categories and none of them is a zone 0 category, display categoryStructureDisplay, <p>
     * else display categoryStructureLevel1Display
     */
    private String getFacetDisplay(Map<String, List<String>> query) {
        List<String> categoryField = query.get("category");
        if (categoryField != null && !categoryField.isEmpty() && Collections.disjoint(categoryField, sZone0Code)) {
            return "categoryStructureDisplay";
        }
        return "categoryStructureLevel1Display";
    }

    /**
     * Maps a facet display name from a response to the filter key it controls, or null for names
     * the panel does not handle. isMainlandSamePrice is returned only when configured as a method
     * index, and with label filtering on any configured label index maps to itself.
     */
    private String getFacetFilterKey(String facetDisplay) {
        if (TextUtils.isEmpty(facetDisplay)) {
            return null;
        }
        switch (facetDisplay) {
            case "categoryStructureDisplay":
            case "categoryStructureLevel1Display":
                return "category";
            case "brandDisplay":
                return "brand";
            case "colorDisplay":
                return "color";
            case "deliverableRegions.deliverableRegionDisplay":
                return "deliverableRegions.deliverableRegion";
            case "sellingPriceRange":
                return "sellingPrice";
            case "countryOfOriginDisplay":
                return "countryOfOrigin";
            case "isMainlandSamePrice":
                // The switch on isMainlandSamePrice breaks rather than returns when it is not a
                // configured method, so the label list below is checked next.
                List<String> appleAccIndexList = HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST;
                if (appleAccIndexList != null) {
                    for (String item : appleAccIndexList) {
                        if (facetDisplay.equalsIgnoreCase(item)) {
                            return item;
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            List<String> labelAccIndexList = HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2;
            for (String item : labelAccIndexList) {
                if (facetDisplay.equalsIgnoreCase(item)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Category used for banners: the first selected category, else mCatCode, else mBannerCategory,
     * else an empty string.
     */
    private String getFilterCatCode(Map<String, List<String>> mCurrentQuery) {
        String filterCatCode = "";
        if (mCurrentQuery.get("category") != null && !mCurrentQuery.get("category").isEmpty()) {
            String filterCat = mCurrentQuery.get("category").get(0);
            filterCatCode = !StringUtils.isNullOrEmpty(filterCat) ? filterCat : filterCatCode;
        } else if (!StringUtils.isNullOrEmpty(mCatCode)) {
            filterCatCode = mCatCode;
        } else if (!StringUtils.isNullOrEmpty(mBannerCategory)) {
            filterCatCode = mBannerCategory;
        }

        return filterCatCode;
    }

    /**
     * Opens a pick label's link inside the app and records the click with category, SKU, label
     * uid, MABS id and purchase source, using NA-style defaults for missing values. Clicks
     * rejected by the click event detector, labels without a link and a null activity do nothing.
     */
    static public void handlePickLabelClick(Activity activity, String tag, final OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
        if (!HKTVmall.getClickEventDetector().onEvent(null))
            return;
        if (StringUtils.isNullOrEmpty(pickLabelPromoDetail.getClickThroughUrl())){
            return;
        }

        if (activity == null){
            return;
        }

        DeeplinkExecutor
                .Create(activity, DeeplinkParser.Parse(pickLabelPromoDetail.getClickThroughUrl()))
                .setAllowExternalBrowser(false)
                .execute();
        // The action name is the tag followed by _pick_label, e.g. keyword_search_pick_label.
        GTMUtils.gaEventBuilder(String.format("%s_pick_label", tag))
                .setCategoryId(GA_CATEGORY_ID)
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA"),
                        StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
                        StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                )
                .ping(activity);
    }

    private static boolean isNotEmptyList(List<String> itemList) {
        return !itemList.isEmpty();
    }

    /**
     * A shop hit counts only if it has a non-blank SKU name in the current app language.
     */
    private boolean isNotEmptySkuName(ShopsData shopsData) {
        return (HKTVLib.getLanguage().equalsName("zh") && shopsData.getSkuNameCh() != null && !shopsData.getSkuNameCh().trim().isEmpty())
                || (HKTVLib.getLanguage().equalsName("en") && shopsData.getSkuNameEn() != null && !shopsData.getSkuNameEn().trim().isEmpty());
    }

    /**
     * Same condition as the no-result branch of updateResultPageUIControl; the shop and
     * hot-featured counts must be exactly 0, so a pending -1 keeps lazy loading going.
     */
    private boolean isDisplayingNoResultWebView() {
        //to make sure every product calls return no result
        return mMallProductHitCount <= 0 && mThePlaceProductHitCount == 0 && mMABSHotFeaturedProductHitCount == 0
                && isMallAlgoliaCallCompleted && isShopAlgoliaCallCompleted && isMABSHotFeaturedAlgoliaCallCompleted;
    }

    private void hideFullScreenEverutsRequestFormWebView() {
        mflEverutsWeb.setVisibility(View.GONE);
    }

    /**
     * Only the volume-key-up event unmutes the video, and only while a player exists.
     */
    private void restoreTvcVolume(int state) {
        if (state == HKTVmallEvent.VOLUME_KEYUP) {
            if (mTvc2025ExoPlayer != null) {
                mTvc2025ExoPlayer.setVolume(1f);
            }
        }
    }

    /**
     * Returns null as the Unit value the Kotlin lambda expects; from here on state updates arrive
     * through dispatchUiState.
     */
    private Unit onViewModelReady(AlgoliaSearchResultViewModel viewModel) {
        // 1. 绑定 ViewModel
        this.viewModel = viewModel;

        // 2. 收集绿马状态
        AlgoliaSearchResultFragmentExtKt.collectStateFlow(this,
                viewModel.getUiState(), state -> dispatchUiState(this, state));

        // 3. 触发首次绿马查询
        this.viewModel.onAction(AsrUiAction.FetchGreenLabStore.INSTANCE);
        return null;
    }

    /**
     * Routes the view model state to three callbacks: loading, error and result. The static
     * dispatch methods below exist so the Kotlin lambdas can reach these private instance methods.
     */
    private Unit renderUiState(AsrUiState state) {
        AlgoliaSearchResultFragmentExtKt.renderState(
                state,
                isLoading -> dispatchLoadingChanged(this, isLoading),
                throwable -> dispatchGreenLabError(this, throwable),
                (skus, pair) -> dispatchGreenLabResult(this, skus, pair)
        );
        return null;
    }

    // static entry points used by the renderState callbacks
    public static Unit dispatchGreenLabResult(AlgoliaSearchResultFragment fragment, List<GreenLabSku> skus,
            Pair<AlgoliaDataResult, Integer> pair) {
        return fragment.onGreenLabResult(skus, pair);
    }

    public static Unit dispatchLoadingChanged(AlgoliaSearchResultFragment fragment, Boolean loading) {
        return fragment.onLoadingChanged(loading);
    }

    public static Unit dispatchGreenLabError(AlgoliaSearchResultFragment fragment, Throwable throwable) {
        return fragment.onGreenLabError(throwable);
    }

    /**
     * Replaces the green-lab SKUs and replays a page parked by updateProductsList. The replay only
     * gets past its first check if onLoadingChanged has already marked loading finished; otherwise
     * the page is parked again.
     */
    private Unit onGreenLabResult(List<GreenLabSku> skus, Pair<AlgoliaDataResult, Integer> pair) {
        AlgoliaSearchResultFragmentExtKt.updateGreenLabSkus(mGreenLabSkuList, skus);
        if (pair != null) {
            // 根据 viewModel 临时存储的数据更新列表展示，重要！
            updateProductsList(pair.first, pair.second);
            // 数据使用后清除掉
            viewModel.clearCache();
        }
        return null;
    }

    /**
     * On error the SKU list is emptied, so the store module has nothing to insert; loading
     * completion still comes from onLoadingChanged.
     */
    private Unit onGreenLabError(Throwable throwable) {
        LogUtils.d("AsrFragmentExtKt",
                String.format("onErrorCallback -> %s", throwable.getMessage()));
        // 清空数据
        mGreenLabSkuList.clear();
        return null;
    }

    /**
     * Pages are parked while loading is true and processed once it turns false.
     */
    private Unit onLoadingChanged(Boolean loading) {
        LogUtils.d("AsrFragmentExtKt", String.format("isLoading -> %b", loading));
        isGreenLabStoreModuleSyncDone = !loading;
        return null;
    }

    private static AlgoliaMabsData _lambda$processSearchResultData$8(List list) {
        return (AlgoliaMabsData) list.get(0);
    }

    private static Map _lambda$processSearchResultData$9(AlgoliaMabsData data) {
        return data.mabsData;
    }

    static void setMABSHotFeaturedProductResult(AlgoliaSearchResultFragment fragment, MABSProductResult mMABSHotFeaturedProductResult) {
        fragment.mMABSHotFeaturedProductResult = mMABSHotFeaturedProductResult;
    }

    /**
     * Searches the MABS hot-featured index for the banner inside the grid. The index is the one
     * whose SOLR_SORT_CODE equals sortCode, else the configured default. Before sending, the
     * result, hit count and completion flag are reset to pending so the no-result checks wait for
     * this call.
     */
    private void mabsHotFeaturedSearch(int page, String keyword, String sortCode, Map<String, List<String>> filterMap) {
        if (mMABSFeaturedUtils == null) {
            return;
        }

        if (OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG == null || OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG.isEmpty()) {
            return;
        }
        List<IndexQuery> queryList = new ArrayList<>();
        // filterMap may be null, as in the initial call from onCreateView and in onIndexChange;
        // completeFilterMap then starts from an empty map.
        Map<String, List<String>> completedFilterMap = completeFilterMap(filterMap);
        String hitIndexName = null;
        String defaultIndexName = null;
        for (OCCSystemConfig.ProductSearchSortingConfig config : OCCSystemConfig.MABS_HOT_FEATURED_LIST_PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config.IS_DEFAULT) {
                defaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortCode)) {
                hitIndexName = config.ALGOLIA_INDEX_NAME;
            }
        }
        if (hitIndexName == null) {
            if (!StringUtils.isNullOrEmpty(defaultIndexName)) {
                hitIndexName = defaultIndexName;
            }
        }
        // The page size is the banner's maximum SKU number, since this query only feeds the
        // banner.
        Query mabsHotFeaturedQuery = new Query(keyword)
                .setAttributesToRetrieve(LanguageCodeUtils.isEnglish() ? AlgoliaData.EN_FIELD : AlgoliaData.ZH_FIELD)
                .setPage(page)
                .setHitsPerPage(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_MAX_SKU_NUMBER)
                .setClickAnalytics(true).setEnablePersonalization(true);
        if (completedFilterMap != null && !completedFilterMap.isEmpty()) {
            mabsHotFeaturedQuery.setFilters(AlgoliaUtils.buildFilter("", completedFilterMap));
        }
        if (hitIndexName != null) {
            queryList.add(new IndexQuery(hitIndexName, mabsHotFeaturedQuery));
        }
        mCurrentMABSHotFeaturedIndexName = hitIndexName;
        mMABSHotFeaturedProductResult = null;
        mMABSHotFeaturedProductHitCount = -1;
        isMABSHotFeaturedAlgoliaCallCompleted = false;
        mMABSFeaturedUtils.getMABSHotFeaturedClient().multipleQueriesAsync(queryList, Client.MultipleQueriesStrategy.NONE, new RequestOptions(), new HKTVmallCompletionHandler() {

            @Override
            protected void parseJsonObject(String response) {
                LogUtils.w(TAG, "MABS-timestamp: search json response");
                // The response is parsed twice; a null parse returns early and leaves the call
                // marked pending.
                if (GsonUtils.get().fromJson(response, MABSProductResult.class) == null) {
                    return;
                }
                Log.d("parseJsonObjectMABS", response);
                mMABSHotFeaturedProductResult = GsonUtils.get().fromJson(response, MABSProductResult.class);
                setMABSHotFeaturedAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callUpdateMABSHotFeaturedListBannerResult(AlgoliaSearchResultFragment.this, keyword,
                        getCurrentMABSHotFeaturedIndexName(AlgoliaSearchResultFragment.this));
                // After updating the banner the mall call is marked incomplete; each mall search's
                // onPostExecute sets it true again and repeats this banner update.
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }

            @Override
            protected void receivedError(Exception response) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                mMABSHotFeaturedProductResult = null;
                // On failure the count becomes 0 rather than -1 and the call is marked done, so
                // the no-result checks can still complete, and the banner is cleared.
                setMABSHotFeaturedProductHitCount(AlgoliaSearchResultFragment.this, 0);
                setMABSHotFeaturedAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callResetMABSHotFeaturedListBanner(AlgoliaSearchResultFragment.this);
                setProgressBar(false);
            }
        });
    }

    static void setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment fragment, int mMultiAlgoliaProductResultSize) {
        fragment.mMultiAlgoliaProductResultSize = mMultiAlgoliaProductResultSize;
    }

    static void setShopsProductResult(AlgoliaSearchResultFragment fragment, ShopsProductResult mShopsProductResult) {
        fragment.mShopsProductResult = mShopsProductResult;
    }

    /**
     * Opens the product page; a null product is ignored.
     */
    private void openPdpNoStock(final OCCProduct product) {
        if (product == null) return;
        AlgoliaSearchResultFragmentExtKt.openPdpNoStock(product, getFragmentActivity());
    }

    // Forwards the view-model callback of onCreateDelayed to onViewModelReady.
    public static Unit lambda$made$10(AlgoliaSearchResultFragment fragment, AlgoliaSearchResultViewModel model) {
        return fragment.onViewModelReady(model);
    }

    static void setThePlaceProductHitCount(AlgoliaSearchResultFragment fragment, int mThePlaceProductHitCount) {
        fragment.mThePlaceProductHitCount = mThePlaceProductHitCount;
    }

    /**
     * KWS version of performSearch. Queries go in a fixed order: the category level-one query, the
     * facet queries, banner A and B queries for the filter category and then the backup category,
     * and on page 0 the recently viewed, purchased and third-party queries, whose positions are
     * recorded for updateSearchResult. requireRefreshForThePlace reruns the shop search after the
     * response, which onIndexChange uses.
     */
    private void performKWSSearch(int page, String keyword, Map<String, List<String>> filterMap, boolean requireRefreshForThePlace) {
        // A first-page search resets the sort/filter buttons and the personal price paging state.
        if (page == 0) {
            mSortBtn.setEnabled(false);
            mFilterBtn.setEnabled(false);
            mSortPPList = null;
            currentPPPIdx = 0;
            isPPPLoading = false;
            allPPPDataLoaded = false;
        }
        // Without the mall utils nothing is sent.
        if (mAlgoliaUtils == null) {
            return;
        }
        HeaderBreadcrumb header = this.mHeader;
        if (header != null) {
            View searchResultPPView = header.searchResultPPView;
            if (searchResultPPView != null && page == 0) {
                searchResultPPView.setVisibility(View.GONE);
            }
        }
        // The label code is worked out again by updateLabelFilter once facets arrive, and banner
        // data of the previous response is discarded.
        selectItemDeliveryLabelCode = null;
        resetBannersData();
        // completeFilterMap returns a separate map, so clearing mCurrentQuery below cannot empty
        // it even when filterMap is mCurrentQuery.
        Map<String, List<String>> queryFilterMap = completeFilterMap(filterMap);
        if (mCurrentQuery == null) {
            mCurrentQuery = new HashMap<>();
        }
        mCurrentQuery.clear();
        if (uniqueObjectID == null) {
            uniqueObjectID = new HashSet<>();
        }
        uniqueObjectID.clear();
        mCurrentQuery.putAll(queryFilterMap);
        List queries = new ArrayList<>();
        // categoryStructureDisplay when a non-zone category is selected, else
        // categoryStructureLevel1Display; the same name is passed to the recommendation queries.
        String facetDisplay = getFacetDisplay(queryFilterMap);
        // The category query comes first and the positions recorded below count from this list, so
        // adding a query earlier shifts them.
        queries.add(KWSQueryBuilder.getCategoryLV1Query(mSearchIndex, keyword, page, queryFilterMap, facetDisplay));
        queries.addAll(KWSQueryBuilder.getFacetsDisplayQuery(mSearchIndex, keyword, page, queryFilterMap));
        String filterCatCode = getFilterCatCode(queryFilterMap);
        if (!StringUtils.isNullOrEmpty(filterCatCode)) {
            queries.add(KWSQueryBuilder.getPromoBannerAQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, page));
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                queries.add(KWSQueryBuilder.getPromoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, page));
            }
        }
        if (!StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            queries.add(KWSQueryBuilder.getPromoBannerAQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, page));
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                queries.add(KWSQueryBuilder.getPromoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, page));
            }
        }
        // Recommendation queries are added only for page 0 and only when they have codes to filter
        // on; each position is the list size just before adding.
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> forYouFilterMap = getForYouFilterMap(queryFilterMap);
            List<String> forYouCodes = forYouFilterMap.get("code");
            if (forYouCodes != null && !forYouCodes.isEmpty()) {
                mForYouResultIndex = queries.size();
                queries.add(KWSQueryBuilder.getRecentlyViewQuery(OCCSystemConfig.ALGOLIA_RECENTLY_INDICES, mKeyword,
                        HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, 0, forYouFilterMap, facetDisplay));
            }
            Map<String, List<String>> purchasedItemFilterMap = getPurchasedItemFilterMap(queryFilterMap);
            if (purchasedItemFilterMap != null) {
                List<String> purchasedCodes = purchasedItemFilterMap.get("code");
                if (purchasedCodes != null && !purchasedCodes.isEmpty()) {
                    mPurchasedIndex = queries.size();
                    queries.add(KWSQueryBuilder.getRecentlyPurchasedQuery(OCCSystemConfig.ALGOLIA_PURCHASED_INDICES, mKeyword,
                            HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, 0, purchasedItemFilterMap,
                            facetDisplay));
                }
            }
        }
        // The third-party query runs only for the default product index, so another sort index
        // skips it.
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS && page == 0
                && mSearchIndex.equals(OCCSystemConfig.getDefaultProductIndex())) {
            mThirdPartyLogisticIndex = queries.size();
            queries.add(KWSQueryBuilder.getThirdPartyLogisticsQuery(OCCSystemConfig.ALGOLIA_THIRD_INDICES, mKeyword,
                    HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT, 0, facetDisplay, queryFilterMap));
        }
        // Success hands the whole response to updateSearchResult with the completed filter map;
        // failure marks the mall call done, removes the adapter's loading row, re-applies the shop
        // banner when it has hits and hides the progress bar.
        mKWSRepository.searchProducts(queries, new KWSRepository.KWSCallback() {
            @Override
            public void onSuccess(MultiProductResult result) {
                if (result == null) {
                    return;
                }
                setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment.this, result.results.size());
                callUpdateSearchResult(AlgoliaSearchResultFragment.this, result, queryFilterMap);
                if (requireRefreshForThePlace) {
                    callShopSearchKWS(AlgoliaSearchResultFragment.this, 0, getKeyword(AlgoliaSearchResultFragment.this),
                            getSortCode(AlgoliaSearchResultFragment.this));
                }
            }

            @Override
            public void onFailure(Exception error) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(false);
                getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();
                if (getThePlaceProductHitCount(AlgoliaSearchResultFragment.this) > 0) {
                    callUpdateShopsBannerResult(AlgoliaSearchResultFragment.this, getKeyword(AlgoliaSearchResultFragment.this),
                            getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                }
                setProgressBar(false);
                if (requireRefreshForThePlace) {
                    callShopSearchKWS(AlgoliaSearchResultFragment.this, 0, getKeyword(AlgoliaSearchResultFragment.this),
                            getSortCode(AlgoliaSearchResultFragment.this));
                }
            }
        });
        FaceBookUtils.logKeywordSearchResult(keyword);
    }


    /**
     * Algolia version of the product search. The first IndexQuery is the main product query (20
     * hits, category facet); then one disjunctive query per filter key asking for a single hit and
     * one facet; then banner queries for the filter category and the backup category, and on page
     * 0 the recently viewed, purchased and third-party queries with their positions recorded.
     * Everything goes in one multipleQueriesAsync call.
     */
    private void performSearch(int page, String searchWord, Map<String, List<String>> theFilterMap) {
        //Disable the sortBtn if is needed

        if(page == 0) {
            mSortBtn.setEnabled(false);
            mFilterBtn.setEnabled(false);


            mSortPPList = null;
            currentPPPIdx = 0;
            isPPPLoading = false;
            allPPPDataLoaded = false;
        }

        if(mAlgoliaUtils == null){
            return;
        }

        if (mHeader != null && mHeader.searchResultPPView != null) {
            if (page == 0){
                mHeader.searchResultPPView.setVisibility(View.GONE);
            }
        }

        selectItemDeliveryLabelCode = null;

        //Banner clear
        resetBannersData();

        List<IndexQuery> queryList = new ArrayList<>(); // Multiple Search Request handling

        /*LOOK perform indexQuery with Filter*/
        Map<String, List<String>> filterMap = completeFilterMap(theFilterMap);

        if (mCurrentQuery == null) {
            mCurrentQuery = new HashMap<>();
        }
        mCurrentQuery.clear();
        if (uniqueObjectID == null) {
            uniqueObjectID = new HashSet<>();
        }
        uniqueObjectID.clear();

        mCurrentQuery.putAll(filterMap);


        // The main query uses 20 hits per page and the filter string built from every filter.
        Query query = getQuery(searchWord,page, 20)
                .setFilters(AlgoliaUtils.buildFilter("", filterMap));

        String categoryFacetKey = "";
        // The category list is read without a null check, so the completed map is expected to
        // carry one; a selected category outside sZone0Code switches to the full structure facet.
        if (!filterMap.get("category").isEmpty() && Collections.disjoint(filterMap.get("category"), sZone0Code)) {
            categoryFacetKey = "categoryStructureDisplay";
        } else {
            categoryFacetKey = "categoryStructureLevel1Display";
        }

        query.setFacets(categoryFacetKey);

        queryList.add(new IndexQuery(mSearchIndex, query));

        /*LOOK add disjunctive Query*/
        for (Map.Entry<String, List<String>> entry : filterMap.entrySet()) {
            // Each disjunctive query asks for a single hit and one facet with filters built by
            // AlgoliaUtils.buildFilter for its key; updateSearchResult passes over results whose
            // pageSize is 1 when choosing the product page, and their facet summaries feed the
            // filter panel.
            Query disjunctiveQuery = getQuery(searchWord,page, 1);
            if (disjunctiveQuery != null && entry.getKey() != null) {
                switch (entry.getKey()) {
                    case "brand":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("brandDisplay");
                        break;
                    case "countryOfOrigin":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("countryOfOriginDisplay");
                        break;
                    case "category":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("category");
                        break;
                    case "sellingPrice":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("sellingPriceRange");
                        break;
                    case "color":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("colorDisplay");
                        break;
                    case "isMainlandSamePrice":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("isMainlandSamePrice");
                        break;
                    case "deliverableRegions.deliverableRegion":
                        disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .setFacets("deliverableRegions.deliverableRegionDisplay");
                        break;
                    default:
                        if (ServerConfigUtils.isLabelFilterConfigOn()) {
                            for (String myindex : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                if (entry.getKey().equalsIgnoreCase(myindex)) {
                                    disjunctiveQuery.setFilters(AlgoliaUtils.buildFilter(entry.getKey(), filterMap)).setFacets(myindex);
                                }
                            }
                        }
                        break;
                }

                if(mSearchIndex != null) {
                    queryList.add(new IndexQuery(mSearchIndex, disjunctiveQuery));
                }

            }
        }

        // Load Product Promotion Banner if has any
        // get current searching category and index
        String categoryCode = "";
        // Banner category: the first selected category, else mCatCode, else mBannerCategory, the
        // same order as getFilterCatCode.
        if (filterMap.containsKey("category") && (filterMap.get("category") != null) && (filterMap.get("category").size() > 0)) { // LOOK get category code from filterMap
            categoryCode = filterMap.get("category").get(0);
            if (StringUtils.isNullOrEmpty(categoryCode)) {
                categoryCode = "";
            }

        } else if (!StringUtils.isNullOrEmpty(mCatCode)) {// get category from mCatCode
            categoryCode = mCatCode;
        } else if (!StringUtils.isNullOrEmpty(mBannerCategory)) { // get category from banner
            categoryCode = mBannerCategory;

        }


        // Category Promo Banner with query
        if (!StringUtils.isNullOrEmpty(categoryCode)) {
            // Banner A queries use the category code as query text with one hit and a category
            // filter.
            Query bannerQuery = getQuery(categoryCode,page, 1)
                    .setFilters(AlgoliaUtils.buildFilter("",AlgoliaUtils.addFilterToMap(null, "category", categoryCode)));
            queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, bannerQuery));
        }

        // Backup Category Promo Banner with query
        if (!StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            Query bannerQueryFallback = getQuery(mBackupBannerCategory,page, 1)
                    .setFilters(AlgoliaUtils.buildFilter("",AlgoliaUtils.addFilterToMap(null, "category", mBackupBannerCategory)));
            queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, bannerQueryFallback));

        }

        // Category Promo Banner B with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B && !StringUtils.isNullOrEmpty(categoryCode)) {

            // Banner B queries take PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT hits without a filter;
            // each hit becomes a banner at its own grid position.
            Query bannerQuery = getQuery(categoryCode, page, HKTVLibHostConfig.PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT);
            queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES, bannerQuery));

        }

        // Backup Category Promo Banner B with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B && !StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            Query bannerQueryB_Fallback = getQuery(mBackupBannerCategory, page, HKTVLibHostConfig.PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT);
            queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES, bannerQueryB_Fallback));
        }

        // for you query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> filterMapForYou = getForYouFilterMap(filterMap);
            if (filterMapForYou != null && filterMapForYou.containsKey("code") && (filterMapForYou.get("code").size() > 0)) {
                Query forYouQuery = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT)
                        .setFilters(AlgoliaUtils.buildFilter("", filterMapForYou));
                forYouQuery.setFacets(categoryFacetKey);
                // The recorded index is the list size before adding, which is this query's
                // position in the response.
                mForYouResultIndex = queryList.size();
                queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_RECENTLY_INDICES, forYouQuery));
                LogUtils.i(TAG, "Algolia-timestamp: Add forYou query into indexQueries data");
            }
        }

        // purchased item query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> filterMapPurchasedItem = getPurchasedItemFilterMap(filterMap);
            if (filterMapPurchasedItem != null && filterMapPurchasedItem.containsKey("code") && (filterMapPurchasedItem.get("code").size() > 0)) {
                Query queryPurchasedItem = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT)
                        .setFilters(AlgoliaUtils.buildFilter("", filterMapPurchasedItem));
                queryPurchasedItem.setFacets(categoryFacetKey);
                mPurchasedIndex = queryList.size();
                queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_PURCHASED_INDICES, queryPurchasedItem));
                LogUtils.i(TAG, "Algolia-timestamp: Add purchased item query into indexQueries data");
            }
        }

        // thirdPartyLogistic item query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS && page == 0) {

            if (this.mSearchIndex.equals(OCCSystemConfig.getDefaultProductIndex())) {

                // With KWS enabled one third-party query is added; otherwise two, for warehouse
                // and prior SKU, at consecutive positions. With 7 queries already listed, the
                // warehouse query lands at 7 and the prior SKU query at 8.
                if (HKTVLibHostConfig.isKWSEnable()) {
                    Map<String, List<String>> filterMap3PL = get3PLFilterMap(filterMap);
                    Query query3PL = getQuery(mKeyword, 0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT).setFilters(AlgoliaUtils.buildFilter("", filterMap3PL));
                    query3PL.setFacets(categoryFacetKey);
                    mThirdPartyLogisticIndex = queryList.size();
                    queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_THIRD_INDICES, query3PL));
                } else {
                    List<String> subCategoryFacet = new ArrayList<>(Arrays.asList( "isThirdPartyLogisticsWarehouse", "isPriorSKU"));

                    mThirdPartyLogisticsWarehouseIndex = queryList.size();
                    mPriorSkuIndex = queryList.size() + 1;

                    for (int i = 0; i < subCategoryFacet.size(); i++) {
                        Map<String, List<String>> filterMap3PL = get3PLFilterMapWithFacet(filterMap, subCategoryFacet.get(i));
                        // Each of the two queries gets half the fetch count, rounded down: 9 gives
                        // 4 per query.
                        Query query3PL = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT / 2).setFilters(AlgoliaUtils.buildFilter("", filterMap3PL));
                        query3PL.setFacets(categoryFacetKey);
                        queryList.add(new IndexQuery(OCCSystemConfig.ALGOLIA_THIRD_INDICES, query3PL));
                    }

                }
                LogUtils.i(TAG, "Algolia-timestamp: Add thirdPartyLogistic item query into indexQueries data");
            }
        }


        LogUtils.w(TAG, "Algolia-timestamp: start Perform Search");

        // A lazy-load request leaves the mall call marked complete, so the no-result checks and
        // banners keep their state while the next page loads.
        if (!mProductAdapter.getCallingNext()) {
            isMallAlgoliaCallCompleted = false;
        }

        // The response is parsed in the completion handler and handed to updateSearchResult with
        // the completed filter map.
        mAlgoliaUtils.getClient().multipleQueriesAsync(queryList, Client.MultipleQueriesStrategy.NONE, new RequestOptions(),new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String json) {

                LogUtils.w(TAG, "Algolia-timestamp: search json response");

                MultiProductResult multiProductResult = GsonUtils.get().fromJson(json, MultiProductResult.class);

                if (multiProductResult == null) {
                    return;
                }

                setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment.this, multiProductResult.results.size());
                callUpdateSearchResult(AlgoliaSearchResultFragment.this, multiProductResult, filterMap);


            }

            @Override
            protected void receivedError(Exception e) {
                // 顯示錯誤訊息
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

                // 處理讀取中
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                // Errors remove the adapter's loading row and hide the progress bar; the shop
                // banner is re-applied when it has hits.
                getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(false);
                getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();

                if (getThePlaceProductHitCount(AlgoliaSearchResultFragment.this) > 0) {
                    AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                    callUpdateShopsBannerResult(fragment, getKeyword(fragment), getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                }
                setProgressBar(false);
            }
        });

        FaceBookUtils.logKeywordSearchResult(searchWord);
    }

    private void performSearchOnEESE(String searchWord) {
        if(mAlgoliaUtils == null){
            return;
        }


        Map<String, List<String>> filterMap = new HashMap<>();


        List<IndexQuery> queryList = new ArrayList<>();



        List<String> subCategoryFacet = new ArrayList<>();

        subCategoryFacet.add(searchWord);

        Map<String, List<String>> urFilterMap = completeFilterMap(filterMap);

        if (urFilterMap != null && ((urFilterMap.get("category")) == null || (urFilterMap.get("category")).isEmpty())){
            urFilterMap.put("category", subCategoryFacet);
        }
        int startPage = 0; // default start page = 0
        int hitsPerPage = 2;

        Query query = getEESEQuery((TextUtils.isEmpty(mKeyword) ? "" : mKeyword), startPage, hitsPerPage)
                .setFilters(AlgoliaUtils.buildFilter("", urFilterMap));
        query.setFacets(!urFilterMap.get("category").isEmpty() && Collections.disjoint(urFilterMap.get("category"), sZone0Code) ? "categoryStructureDisplay" : "categoryStructureLevel1Display");
        queryList.add(new IndexQuery("EESEproductForHKTVmall", query));




        LogUtils.w(TAG, "Algolia-timestamp: start Perform Search");

    }
    /**
     * Sends the queued impressions; skipped without a handler or an activity.
     */
    private void pingBatchEvent(EcommProductBatchEventHandler eventHandler) {
        Activity activity = getActivity();
        if (eventHandler == null || activity == null) {
            return;
        }
        eventHandler.pingBatchEvent(activity);
    }

    /**
     * Starts thumbnail videos of on-screen product rows that are not already playing, when the
     * loop config is on and the list uses a LinearLayoutManager (GridLayoutManager is one).
     */
    private void playOnScreenProductThumbnailVideo(){
        if(!HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP){
            return;
        }

        if(mProductRv == null){
            return;
        }

        if(!(mProductRv.getLayoutManager() instanceof LinearLayoutManager)){
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager)mProductRv.getLayoutManager();
        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();

        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();

        // The number of attached children walked is the size of the visible position range,
        // counted from child index 0.
        int visibleItemCount = lastVisibleItemPos - firstVisibleItemPos + 1;

        for(int i = 0; i< visibleItemCount; i++){
            if(mProductRv.getChildAt(i) instanceof ProductListItemView) {
                ProductListItemView item = (ProductListItemView) mProductRv.getChildAt(i);

                // A row is skipped when the middle of its left image lies above the top or below
                // the bottom edge of the list.
                if(item.getY() + item.getLeftImage().getHeight()/2f < 0){
                    continue;
                }

                if(item.getY() + item.getLeftImage().getHeight()/2f > mProductRv.getHeight()){
                    continue;
                }

                if(item.isPlaying()){
                    continue;
                }

                item.playThumbnailVideo();
            }
        }
    }

    static boolean isAllPPPDataLoaded(AlgoliaSearchResultFragment fragment) {
        return fragment.allPPPDataLoaded;
    }

    static void setTvc2025ShowCountTimer(AlgoliaSearchResultFragment fragment, Timer timer) {
        fragment.mTvc2025ShowCountTimer = timer;
    }

    static String getBannerURL(AlgoliaSearchResultFragment fragment) {
        return fragment.bannerURL;
    }

    static void addProductImpression(AlgoliaSearchResultFragment fragment, String listName, OCCProduct product, int position) {
        fragment.addProductImpressiveBatchEvent(listName, product, position);
    }

    /**
     * Hides the label banner: clears its URL, sets the image height to 1, shows the overlap view
     * and top divider and hides both countdowns. The whole reset is skipped when the shortcut view
     * is forced off.
     */
    private void resetBannerView() {
        isUnlimitedAddOnBanner = false;
        if (mHeader != null && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW) {
            if (mHeader.m3PLBanner != null) {
                bannerURL = null;
                // collapse the 3PL banner
                ((RelativeLayout.LayoutParams) mHeader.m3PLBanner.getLayoutParams()).height = 1;
            }
            if (mHeader.ViewOverlap3PLBanner != null) {
                mHeader.ViewOverlap3PLBanner.setVisibility(View.VISIBLE);
            }
            if (mHeader.bannerCDV != null) {
                mHeader.bannerCDV.setVisibility(View.GONE);
            }
            if (mHeader.unlimitedAddOnBannerCDV != null) {
                mHeader.unlimitedAddOnBannerCDV.setVisibility(View.GONE);
            }
            vTopDivider.setVisibility(View.VISIBLE);
            if (mHeader.vTopDividerBelowBanner != null) {
                mHeader.vTopDividerBelowBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops the keyword and category A/B banners of the previous response; the background task
     * fills each banner slot only while it is null.
     */
    private void resetBannersData() {
        algoliaKeywordPromotionBanner = null;
        algoliaCategoryPromotionBanner = null;
        algoliaCategoryPromotionBannerB = null;
    }

    /**
     * Passes an empty-valued item for every delivery label, delivery method and region key to
     * AlgoliaHelper.selectFilterTypeItemAction on mCurrentQuery; only with 3PL enabled. Label chip
     * clicks run it first so only the tapped chip is applied, and onClearAll runs it too.
     */
    private void resetExpressAndRegionInFilterQuery() {
        if (HKTVmallHostConfig.ENABLE_3PL) {
            // clear delivery label filters
            for (String facetKey : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                if (!TextUtils.isEmpty(facetKey)) {
                    AlgoliaFilterItem item = new AlgoliaFilterItem();
                    item.setFacetKey(facetKey);
                    item.setFilterValue("");
                    item.setType("item");
                    item.setLevel(0);
                    item.setCount(0);
                    AlgoliaHelper.selectFilterTypeItemAction(item, mCurrentQuery, "", false);
                }
            }
            // clear delivery method filters
            List<String> methodFilterList = HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST;
            if (methodFilterList != null) {
                for (String facetKey : methodFilterList) {
                    if (!TextUtils.isEmpty(facetKey)) {
                        AlgoliaFilterItem item = new AlgoliaFilterItem();
                        item.setFacetKey(facetKey);
                        item.setFilterValue("");
                        item.setType("item");
                        item.setLevel(0);
                        item.setCount(0);
                        AlgoliaHelper.selectFilterTypeItemAction(item, mCurrentQuery, "", false);
                    }
                }
            }
            // clear deliverable region filter
            AlgoliaFilterItem item = new AlgoliaFilterItem();
            item.setFacetKey("deliverableRegions.deliverableRegion");
            item.setFilterValue("");
            item.setType("item");
            item.setLevel(0);
            item.setCount(0);
            AlgoliaHelper.selectFilterTypeItemAction(item, mCurrentQuery, "", false);
        }
    }


    /**
     * Clearing the keyword, index name and data takes the hot-featured banner out of the grid.
     */
    private void resetMABSHotFeaturedListBanner() {
        mProductAdapter.setMABSHotFeaturedKeyword(null);
        mProductAdapter.setMABSHotFeaturedIndexName(null);
        mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(null);
    }

    /**
     * Clearing the keyword, index name and data takes the shop banner out of the grid.
     */
    private void resetThePlaceBanner() {
        mProductAdapter.setThePlaceBannerKeyword(null);
        mProductAdapter.setIndexName(null);
        mProductAdapter.setAlgoliaBannerData(null);
    }

    static List getFoundContainIndexList(AlgoliaSearchResultFragment fragment) {
        return fragment.foundContain_ddHH_indexList;
    }

    static List buildFilterListFor(AlgoliaSearchResultFragment fragment, String str, FacetSummary summary, Map map, Map map2) {
        return fragment.buildFilterList(str, summary, map, map2);
    }

    /**
     * Configures the content menu bar for this screen on the UI thread. The search panel handler
     * is created before the activity null check, so the field is set even then.
     */
    private void setContentMenu() {
        Activity activity = getActivity();
        mShowSearchPanelHandler = new DefaultShowSearchPanelHandler(activity);
        if (activity == null) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultHomeHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultCategoryDirectoryHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        new DefaultShowStoreDirectoryHandler(AlgoliaSearchResultFragment.this.getActivity()),
                        getShowSearchPanelHandler(AlgoliaSearchResultFragment.this),
                        new DefaultLiveChatHandler(AlgoliaSearchResultFragment.this.getActivity())
                );
            }
        });
    }

    /**
     * Prepares the unlimited add-on caller and parser and the KWS repository. A response with a
     * keyword banner that has an image and a non-zero expiry is stored and
     * APP_UNLIMITED_ADD_ON_BANNER is broadcast; a parse failure clears the stored banner and
     * broadcasts the same event.
     */
    private void setupAPI() {
        // check Unlimited
        mUnLimitedAdditionalOrderInfoCaller = new UnLimitedAdditionalOrderInfoCaller(mBundle);
        mUnLimitedAdditionalOrderInfoCaller.setCallerCallback(this);
        mUnLimitedAdditionalOrderInfoParser = new UnLimitedAdditionalOrderInfoParser();
        mUnLimitedAdditionalOrderInfoParser.setCallback(new UnLimitedAdditionalOrderInfoParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                if (helper != null) {
                    helper.setUnlimitedAddOnBanner(null);
                    HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
                }
            }

            @Override
            public void onSuccess(GetUnlimitedAddOnBannerDto dto) {
                if (dto != null && dto.getData() != null && dto.getData().getKeywordBanner() != null
                        && !TextUtils.isEmpty(dto.getData().getKeywordBanner().getImageUrl()) && dto.getData().getKeywordBanner().getExpiryTimestamp() != 0) {
                    setKeywordBannerObj(AlgoliaSearchResultFragment.this, dto.getData().getKeywordBanner());

                    UnlimitedAddOnBannerHelper helper = UnlimitedAddOnBannerHelper.getInstance();
                    if (helper != null) {
                        helper.setUnlimitedAddOnBanner(dto.getData());
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
                    }
                }
            }
        });


        // The repository is created once and reused by product and shop searches.
        if (mKWSRepository == null) {
            mKWSRepository = new KWSRepository(new KWSSearchCaller(mBundle), new KWSSearchParser());
        }
    }

    // Searches shop products through KWS
    private void shopSearchKWS(int pageNumber, String keyword, String sortSolrString) {
        // Shop search through KWS with 30 hits, limited to online, visible, in-stock products of
        // active, visible stores. The index follows the sort code, else the default. Its name, a
        // cleared result, a -1 hit count and an incomplete flag are stored before the call so the
        // no-result checks wait for it.
        if (OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG == null) {
            return;
        }
        String indexName = null;
        String deefaultIndexName = null;
        for (OCCSystemConfig.ProductSearchSortingConfig config: OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config == null) {
                continue;
            }
            if (config.IS_DEFAULT == true){
                deefaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortSolrString)) {
                indexName = config.ALGOLIA_INDEX_NAME;
            }
        }


        if (indexName == null && !StringUtils.isNullOrEmpty(deefaultIndexName)) {
            indexName = deefaultIndexName;
        }




        ArrayList<KWSQuery> kWSQueryList = new ArrayList<>();
        Map<String, List<String>> facetFilterMap = new HashMap<>();

        //filter
        List<String> facetOnlineStatus = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("onlineStatus",facetOnlineStatus);

        List<String> facetVisibility = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("visibility",facetVisibility);

        List<String> facetisStoreActive = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("isStoreActive",facetisStoreActive);

        List<String> facetisStoreVisible = new ArrayList<>(Arrays.asList("true"));
        facetFilterMap.put("isStoreVisible",facetisStoreVisible);


        List<String> facetIsOutOfStock = new ArrayList<>(Arrays.asList("false"));
        facetFilterMap.put("isOutOfStock",facetIsOutOfStock);

        KWSQuery query = KWSQueryBuilder.createSearchQuery(indexName,keyword, 30,pageNumber, facetFilterMap );
        kWSQueryList.add(query);


        mCurrentThePlaceIndexName = indexName;

        mShopsProductResult = null;

        // clean hit count
        mThePlaceProductHitCount = -1;

        isShopAlgoliaCallCompleted = false;

        if (mKWSRepository == null) {
            mKWSRepository = new KWSRepository(new KWSSearchCaller(mBundle), new KWSSearchParser());
        }

        mKWSRepository.searchProducts(kWSQueryList, new KWSRepository.KWSCallback() {
            @Override
            public void onFailure(Exception exception) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setShopsProductResult(AlgoliaSearchResultFragment.this, null);

                setThePlaceProductHitCount(AlgoliaSearchResultFragment.this, 0);

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callResetThePlaceBanner(AlgoliaSearchResultFragment.this);


                setProgressBar(false);
            }

            @Override
            public void onSuccess(MultiProductResult multiProductResult) {
                if (multiProductResult == null) {
                    return;
                }
                // A response that cannot be cast to shop results returns early and leaves the call
                // pending.
                setShopsProductResult(AlgoliaSearchResultFragment.this, multiProductResult.castToShopsProductResult());
                if (getShopsProductResult(AlgoliaSearchResultFragment.this) == null) {
                    return;
                }
                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);

                AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                callUpdateShopsBannerResult(fragment, keyword, getCurrentThePlaceIndexName(fragment));

                // As with the hot-featured search, the mall call is then marked incomplete until
                // the next mall onPostExecute sets it again.
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }
        });
    }

    // Searches shop products through Algolia
    private void shopsSearch(int page, String keyword, String sortSolrString) {

        // Algolia version of shopSearchKWS with the same conditions as a filter string and
        // LITTLEMALL_BANNER_TOTAL_SKU hits; it also resets the result, count and completion flag
        // before sending.
        if (mShopsUtils == null) {
            return;
        }
        if (OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG == null || OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG.isEmpty()) {
            return;
        }

        List<IndexQuery> queries = new ArrayList<>();

        String indexName = null;
        String deefaultIndexName = null;
        for (OCCSystemConfig.ProductSearchSortingConfig config: OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG) {
            if (config.IS_DEFAULT == true){
                deefaultIndexName = config.ALGOLIA_INDEX_NAME;
            }
            if (StringUtils.equals(config.SOLR_SORT_CODE, sortSolrString)) {
                indexName = config.ALGOLIA_INDEX_NAME;
            }
        }
        if (indexName == null && !StringUtils.isNullOrEmpty(deefaultIndexName)) {
            indexName = deefaultIndexName;
        }

        Query requestOptions = new Query(keyword)
                .setAttributesToRetrieve(new String[]{"*"})
                .setPage(page)
                .setHitsPerPage(HKTVmallHostConfig.LITTLEMALL_BANNER_TOTAL_SKU)
                .setClickAnalytics(true)
                .setEnablePersonalization(true)
                .setFilters("onlineStatus:true AND visibility:true AND isStoreActive:true AND isStoreVisible:true AND  isOutOfStock:false");
        if (indexName != null) {
            IndexQuery algoliaQueryin = new IndexQuery(indexName , requestOptions);
            queries.add(algoliaQueryin);
        }


        mCurrentThePlaceIndexName = indexName;

        mShopsProductResult = null;

        // clean hit count
        mThePlaceProductHitCount = -1;

        isShopAlgoliaCallCompleted = false;


        mShopsUtils.getSHOPSClient().multipleQueriesAsync(queries, Client.MultipleQueriesStrategy.NONE, new RequestOptions(), new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String json) {
                LogUtils.w(TAG, "Shops-timestamp: search json response");
                ShopsProductResult shopsProductResult = GsonUtils.get().fromJson(json, ShopsProductResult.class);
                if (shopsProductResult == null) {
                    return;
                }
                Log.d("parseJsonObjectLittle", json);

                // The response is parsed a second time for storage; a null first parse returns
                // early and leaves the call pending.
                setShopsProductResult(AlgoliaSearchResultFragment.this, GsonUtils.get().fromJson(json, ShopsProductResult.class));

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);

                AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                String indexName = getCurrentThePlaceIndexName(fragment);
                callUpdateShopsBannerResult(fragment, keyword, indexName);

                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, false);
            }

            @Override
            protected void receivedError(Exception exception) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setShopsProductResult(AlgoliaSearchResultFragment.this, null);
                setThePlaceProductHitCount(AlgoliaSearchResultFragment.this, 0);

                setShopAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                callResetThePlaceBanner(AlgoliaSearchResultFragment.this);


                setProgressBar(false);
            }
        });

    }
    //<editor-fold desc="TVC 2025 function">
    private void startIntervalPing(Context context, final String url){
        // Restarts interval pings every five seconds while the video plays, aligned to the first
        // play. After a pause the time up to that pause sets the phase, otherwise the current time
        // does. Example: first play at t and last stop at t + 12,000 ms give 12,000 % 5,000 =
        // 2,000, so the first ping comes 3,000 ms later.
        stopIntervalPing();
        final String categoryId = GA_CATEGORY_ID;
        final String labelId = "keyword_search_screen_interval";
        long timeNow = mLastStopTime;
        if (mLastStopTime <= mFirstPlayTimestamp) {
            timeNow = System.currentTimeMillis();
        }
        long difference = timeNow - mFirstPlayTimestamp;
        long gap = 5000;
        long timeGap = difference < 0 ? 0 : difference;
        // Align the first ping with the 5-second grid counted from the first play
        long delay = gap - (timeGap % gap);
        mTvc2025VideoPlayerIntervalPingRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable ends the chain when the fragment is detached or the video is not
                // playing; onIsPlayingChanged starts a new one on the next play.
                if(getActivity() != null) {
                    if(getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this) != null && getTvc2025ExoPlayer(AlgoliaSearchResultFragment.this).isPlaying()) {
                        KafkaUtils.pingGenericEvent(context, categoryId, labelId, url, 0L, getGAScreenName());
                        getTvc2025VideoPlayerIntervalPingHandler(AlgoliaSearchResultFragment.this).postDelayed(this, gap);
                    }
                }
            }
        };
        mTvc2025VideoPlayerIntervalPingHandler.postDelayed(mTvc2025VideoPlayerIntervalPingRunnable, delay);
    }

    /**
     * Counts a display once the video has been visible for two seconds: a first show writes 1,
     * otherwise the count read now plus one. A pending timer is cancelled first, and onWillHide
     * cancels it, so leaving within two seconds does not count.
     */
    private void startTvcVideoDisplayCountTimer(boolean isFirstShow){
        // Display tvc video counter
        if(mTvc2025ShowCountTimer != null){
            mTvc2025ShowCountTimer.cancel();
        }
        mTvc2025ShowCountTimer = new Timer();
        int videoShowCount = HKTVmallPreference.get(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT, 0);
        final int count = videoShowCount;
        mTvc2025ShowCountTimerTask = isFirstShow ? new TimerTask() {
            @Override
            public void run() {
                HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT, 1);
                setTvc2025ShowCountTimer(AlgoliaSearchResultFragment.this, null);
            }
        } : new TimerTask() {
            @Override
            public void run() {
                HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_TVC_2025_SEARCH_RESULT_VIDEO_SHOW_COUNT, count + 1);
                setTvc2025ShowCountTimer(AlgoliaSearchResultFragment.this, null);
            }
        };
        if (mTvc2025ShowCountTimer != null) {
            mTvc2025ShowCountTimer.schedule(mTvc2025ShowCountTimerTask, 2000L);
        }
    }

    /**
     * Removes every callback posted to the ping handler, not only the interval runnable.
     */
    private void stopIntervalPing(){
        mTvc2025VideoPlayerIntervalPingHandler.removeCallbacksAndMessages(null);
        mTvc2025VideoPlayerIntervalPingRunnable = null;
    }

    /**
     * Stops thumbnail playback in every attached product row; onWillHide calls it.
     */
    private void stopWholeThumbnailVideo(){
        if(mProductRv != null) {
            int size = mProductRv.getChildCount();
            for (int i = 0; i < size; i++) {
                View childView = mProductRv.getChildAt(i);
                if (childView instanceof ProductListItemView) {
                    ((ProductListItemView) childView).stopThumbnailVideo();
                }
            }
        }
    }
    //</editor-fold>

    static boolean isAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment fragment) {
        return fragment.isAggregationHasUnlimitedAddon;
    }

    static void callDirectToDefaultLanding(AlgoliaSearchResultFragment fragment) {
        fragment.directToDefaultLanding();
    }

    /**
     * Applies one label chip to mCurrentQuery, records the click with the keyword and delivery
     * mode, syncs the filter panel, searches again through onFilterChange and re-evaluates the
     * header video.
     */
    private void triggerFilterItemClick(AlgoliaFilterItem item) {
        GTMUtils.gaEventBuilder("keyword_search_filter_toolbar").setCategoryId(GA_CATEGORY_ID).setLabelId(StringUtils.getFirstNonEmptyString(mKeyword, "NA"), StringUtils.getFirstNonEmptyString(item.getDeliveryModeCodeString(), "NA")).ping(getActivity());
        AlgoliaHelper.selectFilterTypeItemAction(item, mCurrentQuery, "", false);
        mFilterPanelFragment.setQueryFilter(mCurrentQuery);
        onFilterChange(mCurrentQuery);

        displayTvcVideoIfNeeded(getContext());
    }

    static boolean isPPPLoading(AlgoliaSearchResultFragment fragment) {
        return fragment.isPPPLoading;
    }

    static void callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment fragment, List list, boolean init) {
        fragment.fetchNextPersonalPriceBatch(list, init);
    }

    /**
     * Places the full-screen form web view below the breadcrumb header and, while it is visible,
     * below the header video too. Example: a 48 px breadcrumb and a 200 px video give a top margin
     * of 248 px.
     */
    private void updateEverutsWebHeight() {
        HeaderBreadcrumb breadcrumb = mHeader;
        if (breadcrumb == null || breadcrumb.tvcVideoContainer == null || mflEverutsWeb == null) {
            return;
        }

        boolean isTvcVideoVisible = false;
        int videoContainerHeight = 0;

        // Check if the TVC video container is visible
        if (mHeader.tvcVideoContainer.getVisibility() == View.VISIBLE) {
            isTvcVideoVisible = true;
            videoContainerHeight = mHeader.tvcVideoContainer.getHeight();
        }

        Resources res = getResources();
        if (res == null) {
            return;
        }

        // Calculate top margin based on video visibility
        int topMargin = isTvcVideoVisible
                ? (int) res.getDimension(R.dimen.search_result_breadcrumb_height) + videoContainerHeight
                : (int) res.getDimension(R.dimen.search_result_breadcrumb_height);

        // Get the existing layout params
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mflEverutsWeb.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        // Update the top margin
        layoutParams.setMargins(0, topMargin, 0, 0);

        // Apply the updated layout params
        mflEverutsWeb.setLayoutParams(layoutParams);
    }

    /**
     * Passes the facet lists to the filter panel together with the selected category depth.
     */
    private void updateFilterDisplay(Map<String, List<? extends AlgoliaFilterItem>> body) {
        mFilterPanelFragment.updateFacetDisplay(body, mTargetCategoryLevel);
    }

    /**
     * Rebuild the label filter list from region, delivery label and delivery method filters, and update the label filter ui display.
     *
     * @param isResetView set true if need replace the items in the filter list
     */
    private void updateLabelFilter(boolean isResetView) {
        // Runs only with 3PL enabled, the shortcut view not forced off and the label bar bound;
        // the bar is hidden unless labels or methods exist and isResetView is true, which the
        // caller sets when the product search had hits.
        if (HKTVmallHostConfig.ENABLE_3PL && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW && lfView != null) {
            if ((isHasDeliveryLabelHour || isHasDeliveryMethod) && labelFilterDisplayList != null && isResetView) {
                // reset everything useful
                labelFilterDisplayList.clear();

                // Start to create region list
                if (HKTVmallHostConfig.REGION_LABEL_ORDER_LIST != null && HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.size() > 0 && regionFacetFilterList != null && !regionFacetFilterList.isEmpty()) {
                    //add regions in the configured order
                    for (int i = 0; i < HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.size(); i++) {
                        // Region chips follow REGION_LABEL_ORDER_LIST rather than facet order, and
                        // a region is kept only when DeliveryLabelHelper lists it.
                        String regionCode = HKTVmallHostConfig.REGION_LABEL_ORDER_LIST.get(i);
                        for (int x = 0; x < regionFacetFilterList.size(); x++) {
                            AlgoliaFilterItem regionFilterItem = regionFacetFilterList.get(x);
                            if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(regionFilterItem.getFilterValue()) && regionCode.equalsIgnoreCase(regionFilterItem.getFilterValue())) {
                                if (DeliveryLabelHelper.isContainRegionCodeInRegionList(regionCode)) {
                                    labelFilterDisplayList.add(regionFilterItem);
                                }
                                break;
                            }
                        }
                    }
                }

                // Start to create deliveryLabelHour list if has
                if (HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.size() > 0 && deliveryAlgoliaFilterItemList != null) {
                    // add delivery items that specified the orders in HKTVmallHostConfig
                    List<String> alreadyAddingDeliveryCode = new ArrayList<>();
                    // Delivery label chips follow the configured V2 order, one per code;
                    // isUnlimitedAddon needs the aggregation, hits and KWS, while other labels
                    // need a label hour and isShowExpressLabel.
                    List<AlgoliaFilterItem> itemList = new ArrayList<>();
                    for (String deliveryCode : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                        for (List<AlgoliaFilterItem> deliveryList : deliveryAlgoliaFilterItemList) {
                            if (deliveryList != null) {
                                for (AlgoliaFilterItem deliveryAlgoliaFilterItem : deliveryList) {
                                    // Only the first matching item of each list is taken and each
                                    // code is added once, so later duplicates are ignored.
                                    if (deliveryAlgoliaFilterItem != null && deliveryAlgoliaFilterItem.getFacetKey() != null && deliveryAlgoliaFilterItem.getFacetKey().equalsIgnoreCase(deliveryCode)) {
                                        // Add Unlimited Addon code we don't need to check it in the delivery code
                                        if (deliveryCode.equalsIgnoreCase("isUnlimitedAddon")) {
                                            if (isAggregationHasUnlimitedAddon && isUnlimitedAddonHasHits && HKTVLibHostConfig.isKWSEnable() && !alreadyAddingDeliveryCode.contains(deliveryCode)) {
                                                itemList.add(deliveryAlgoliaFilterItem);
                                                alreadyAddingDeliveryCode.add(deliveryCode);
                                            }
                                        } else {
                                            if (isHasDeliveryLabelHour && isShowExpressLabel) {
                                                if (!alreadyAddingDeliveryCode.contains(deliveryCode)) {
                                                    itemList.add(deliveryAlgoliaFilterItem);
                                                    alreadyAddingDeliveryCode.add(deliveryCode);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Label chips are inserted before the regions, and method chips below before
                    // the labels, so the bar reads ALL, methods, labels, regions.
                    if (labelFilterDisplayList != null)
                        labelFilterDisplayList.addAll(0, itemList);
                }

                //Start to create delivery method list
                if (isHasDeliveryMethod && HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null && HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST.size() > 0 && methodAlgoliaFilterItemList != null) {
                    List<AlgoliaFilterItem> itemList = new ArrayList<>();
                    for (List<AlgoliaFilterItem> methodList : methodAlgoliaFilterItemList) {
                        if (methodList != null) {
                            for (String methodCode : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                                // Each method list contributes only its first item, and only when
                                // its facet key is a configured method index.
                                if (methodList.get(0) != null && methodList.get(0).getFacetKey() != null && methodList.get(0).getFacetKey().equalsIgnoreCase(methodCode)) {
                                    itemList.add(methodList.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    if (labelFilterDisplayList != null)
                        labelFilterDisplayList.addAll(0, itemList);
                }

                selectItemDeliveryLabelCode = null;
                isHaveSelectedItem = false;
                isHaveMultipleSelected = false;

                // Derives the selected label code: one selected chip gives its method key,
                // isUnlimitedAddon or its delivery mode code; none gives ALL; several give null,
                // which makes setupAlgoliaPromoBanner reset the label banner.
                for (AlgoliaFilterItem item : labelFilterDisplayList) {
                    if (item.isSelected()) {
                        // Several Labels Selected, will ignore the change
                        if (isHaveSelectedItem) {
                            isHaveMultipleSelected = true;
                        }

                        isHaveSelectedItem = true;
                        // Method chips are recognised through the method table, and their facet
                        // key becomes the code.
                        if (DeliveryLabelHelper.getDeliveryMethodDetailFromTable(item.getFacetKey()) != null) {
                            selectItemDeliveryLabelCode = item.getFacetKey();
                        } else if (item.getFacetKey().equalsIgnoreCase("isUnlimitedAddon")) {
                            selectItemDeliveryLabelCode = "isUnlimitedAddon";
                        } else {
                            selectItemDeliveryLabelCode = item.getDeliveryModeCodeString();
                        }
                    }
                }

                if (!isHaveMultipleSelected && !isHaveSelectedItem) {
                    selectItemDeliveryLabelCode = ALL;
                } else if (isHaveMultipleSelected) {
                    // Multiple labels selected, so no single label code
                    selectItemDeliveryLabelCode = null;
                }

                // Add "ALL" filter for label filter
                AlgoliaFilterItem allOption = new AlgoliaFilterItem();
                // The ALL chip reuses the region key with an empty value and is selected when no
                // other chip is.
                allOption.setFacetKey("deliverableRegions.deliverableRegion");
                allOption.setFilterValue("");
                allOption.setType("item");
                allOption.setDisplayName(getString(R.string.algolia_filter_label_filter_all));

                // if none of the label is selected, set the ALL to selected
                allOption.setSelected(!isHaveSelectedItem);

                allOption.setLevel(0);
                allOption.setCount(0);
                // setAll marks it as the ALL chip for the adapter.
                allOption.setAll(true);

                labelFilterDisplayList.add(0, allOption);

                // A chip click first resets all label, method and region filters, so chips act as
                // a single choice, then the tapped item is applied through triggerFilterItemClick.
                lfView.update(labelFilterDisplayList, new LabelFilterAdapter.OnFilterClickListener() {
                    @Override
                    public void onLabelClick(AlgoliaFilterItem filterItem) {
                        callResetExpressAndRegionInFilterQuery(AlgoliaSearchResultFragment.this);
                        if (filterItem != null) {
                            for (String deliveryCode : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                // A chip whose value equals a label code gets the current ddHH, or
                                // for isUnlimitedAddon the add-on condition expression, before it
                                // is applied.
                                if (!StringUtils.isNullOrEmpty(deliveryCode) && deliveryCode.equalsIgnoreCase(filterItem.getFilterValue())) {
                                    if (deliveryCode.equalsIgnoreCase("isUnlimitedAddon")) {
                                        // If unlimited - add the delivery timestamp filter condition to the filter item
                                        String conditionExp = UnlimitedAddOnBannerHelper.getInstance().getMainOrderDeliveryTimeStampKWSFilterCondition();
                                        filterItem.setFilterConditionalExpression(conditionExp);
                                    } else {
                                        filterItem.setFilterValue(ServerTimeUtils.getDDHHFromCurrentTimestamp());
                                    }
                                }
                            }

                            // if the Delivery method code is true, set it.
                            if (HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST != null) {

                                for (String methodCode : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {

                                    // A chip whose value equals a method code switches its value
                                    // to true.
                                    if (filterItem.getFilterValue() != null && filterItem.getFilterValue().equalsIgnoreCase(methodCode)) {
                                        filterItem.setFilterValue("true");
                                    }
                                }
                            }
                        }
                        callTriggerFilterItemClick(AlgoliaSearchResultFragment.this, filterItem);
                    }
                });
                lfView.setVisibility(View.VISIBLE);
            } else {
                lfView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Update the MABS hot Featured List banner from the latest result, or reset it when there is no result, and update the ui on the Result page.
     *
     * @param keyword the keyword of the hot featured banner
     * @param hotFeaturedIndexName the index name of the hot featured banner
     */
    private void updateMABSHotFeaturedListBannerResult(String keyword, String hotFeaturedIndexName) {

        // With no hot-featured hits: while the mall call runs the banner is cleared; once it has
        // finished the count becomes 0 and the page UI is re-evaluated, which may bring up the
        // no-result view.
        if (mMABSHotFeaturedProductResult == null || mMABSHotFeaturedProductResult.results == null || mMABSHotFeaturedProductResult.results.isEmpty() || mMABSHotFeaturedProductResult.results.get(0).hitMABSData == null || mMABSHotFeaturedProductResult.results.get(0).hitMABSData.isEmpty()) {
            if (!isMallAlgoliaCallCompleted) {
                resetMABSHotFeaturedListBanner();
            } else {
                mMABSHotFeaturedProductHitCount = 0;
                updateResultPageUIControl();
            }
            return;
        }
        List<AlgoliaData> productSkuList = new ArrayList<>();
        // Null hits are skipped.
        for (int i = 0; i < mMABSHotFeaturedProductResult.results.get(0).hitMABSData.size(); i++) {
            if (mMABSHotFeaturedProductResult.results.get(0).hitMABSData.get(i) != null) {
                AlgoliaData algoliaData = mMABSHotFeaturedProductResult.results.get(0).hitMABSData.get(i);
                if (mMABSHotFeaturedProductResult.results.get(0).userData != null && !mMABSHotFeaturedProductResult.results.get(0).userData.isEmpty()) {
                    for (int mhf_index = 0; mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData != null && mhf_index < mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.size(); mhf_index++) {
                        // Each hit takes the mabsRefId of a MABS entry with the same store code;
                        // if several match, the last one wins.
                        if (mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData != null && algoliaData.getStoreId().equalsIgnoreCase(mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.get(mhf_index).storeCode)) {
                            algoliaData.setMabsRefId(mMABSHotFeaturedProductResult.results.get(0).userData.get(0).mabsData.get(mhf_index).mabsRefId);
                        }
                    }
                }
                productSkuList.add(algoliaData);
            }

        }

        // The count is set before placement, so the no-result checks see it even when the banner
        // is not shown.
        mMABSHotFeaturedProductHitCount = productSkuList.size();
        updateResultPageUIControl();
        // The banner is placed only after the mall list is ready, because deduplication compares
        // against fullProductList. Deduplication runs only when that list has at least 2 items and
        // reaches the banner position, and the banner needs at least 4 products afterwards.
        if (productSkuList.size() >= 1 && isMallAlgoliaCallCompleted) {
            List<AlgoliaData> mhfProductSkuList = new ArrayList<>();
            if (fullProductList.size() >= 2 && fullProductList.size() >= HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION) {
                mhfProductSkuList.addAll(dedupMabsHotFeaturedWallSKU(fullProductList, productSkuList));
            }

            mProductAdapter.setMABSHotFeaturedKeyword(keyword);
            mProductAdapter.setMABSHotFeaturedIndexName(hotFeaturedIndexName);

            //Display MABS hot featured List banner on the result if at least 4 products.
            if (mhfProductSkuList.isEmpty() || mhfProductSkuList.size() < 4) {
                mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(null);
            } else {
                mProductAdapter.setAlgoliaMABSHotFeaturedBannerData(mhfProductSkuList);
            }

        }
    }

    private void updateProductsList(AlgoliaDataResult algoliaData, int pageNo) {
        // Pages arriving before green-lab loading has finished are parked in the view model with
        // their page number; onGreenLabResult replays them.
        if (!isGreenLabStoreModuleSyncDone) {
            // result don't know if Stored module is good or not
            // keep the result first
            AlgoliaSearchResultFragmentExtKt.keepListUntilGreenStoreReady(
                viewModel, new Pair<>(algoliaData, pageNo));
            return;
        }
        setProgressBar(false);
        // pageNo is zero-based: page 2 of totalPage 3 gives mCurrentPage 3, equal to totalPage, so
        // mCalled stops further lazy loading; totalPage 0 stops it as well.
        boolean isLastPage = EverutsUIHelper.isLastSearchResultPage(algoliaData.pageNo + 1, algoliaData.totalPage);
        mCurrentPage = algoliaData.pageNo + 1;
        mCalled = algoliaData.totalPage == 0 || mCurrentPage == algoliaData.totalPage;

        List<AlgoliaData> displayDataList = algoliaData.hitAlgoliaData;
        if (algoliaData.pageNo == 0) {
            mProductRv.scrollToPosition(0);

            // Only page 0 gets the merged list with MABS, pinned and recommendation items; later
            // pages append the raw hits.
            displayDataList = getDisplayList(algoliaData);

            // The store module goes in at most once per fragment; the flag keeps what
            // insertGreenLabStoreModule reports.
            if (!isGreenLabStoreModuleAppliedEver) {
                isGreenLabStoreModuleAppliedEver = AlgoliaSearchResultFragmentExtKt.insertGreenLabStoreModule(displayDataList, mGreenLabSkuList);
            }

            mProductAdapter.setKeyword(mKeyword);
            // On the last page the request-form placeholder is a full-width banner or an extra
            // single cell after the products, as EverutsUIHelper.shouldShowFullWidthBanner decides
            // for the count; an empty page gets no cell.
            if (isLastPage) {
                if (EverutsUIHelper.shouldShowFullWidthBanner(displayDataList.size())) {
                    List<EverutsPlaceholderType> everutsBannerList = new ArrayList<>();
                    everutsBannerList.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                    mProductAdapter.setEverutsBannerList(everutsBannerList);
                } else if (!displayDataList.isEmpty()) {
                    displayDataList.add(EverutsPlaceholderType.AlgoliaSingleCellType.create(mKeyword));
                }
            }

            // Set product
            mProductAdapter.setData(displayDataList);

            // Init, getting personal price
            mSortPPList = getSortedCatList(displayDataList);
            // Getting personal price from the first page
            fetchNextPersonalPriceBatch(mSortPPList, pageNo == 0);

            // fullProductList keeps the first page for hot-featured deduplication.
            fullProductList.clear();
            fullProductList.addAll(displayDataList);

            // For product list landed UI
            // Page name: "keyword_search_result_display"
            KafkaUtils.pingGenericEvent(getContext(), GA_CATEGORY_ID, "keyword_search_result_display", algoliaData.query, algoliaData.totalHit, "");
        } else {

            if (!isGreenLabStoreModuleAppliedEver) {
                isGreenLabStoreModuleAppliedEver = AlgoliaSearchResultFragmentExtKt.insertGreenLabStoreModule(displayDataList, mGreenLabSkuList);
            }

            mProductAdapter.setKeyword(mKeyword);

            // Create a checkpoint to decide whether to show the EVERUTS Web View
            int currentReceivedSkuCount = mProductAdapter.getProductCount() + displayDataList.size();

            // For later pages the banner decision counts the products already in the adapter plus
            // this page.
            if (isLastPage) {
                if (EverutsUIHelper.shouldShowFullWidthBanner(currentReceivedSkuCount)) {
                    List<EverutsPlaceholderType> everutsBannerList = new ArrayList<>();
                    everutsBannerList.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                    mProductAdapter.setEverutsBannerList(everutsBannerList);
                } else if (!displayDataList.isEmpty()) {
                    displayDataList.add(EverutsPlaceholderType.AlgoliaSingleCellType.create(mKeyword));
                }
            }
            // Set product
            mProductAdapter.appendProduct(displayDataList);
        }

        mCurrentCommonCategoryCodeForEESE = "";
        mCurrentEESECategoryCode = "";
        // MABS positions are read for every page but only used on page 1.
        List<Integer> mabsPositionList = getMabsPositionListAscending(algoliaData);
        // EESE is considered only on the first page, and only when its insert positions all come
        // after the MABS slots.
        if (mCurrentPage == 1) {
            mCurrentCommonCategoryCodeForEESE = findTheCommonCategoryCodeForFetch(algoliaData.hitAlgoliaData);
            if (!TextUtils.isEmpty(mCurrentCommonCategoryCodeForEESE)) {
                mCurrentEESECategoryCode = mapTheCategoryCodeFromHKTVmallToEESE(mCurrentCommonCategoryCodeForEESE);
            }
        }
        // Check whether EESE should fetch now.
        if (!TextUtils.isEmpty(mCurrentEESECategoryCode) && mCurrentPage == 1 && checkMabsPositionWillNotAffectedByEESE(mabsPositionList)) {
            fetchEESEAlgolia(mCurrentEESECategoryCode);
        }

        // Clearing the calling-next flag removes the adapter's loading row; the posted runnable
        // runs after layout so thumbnail playback and impression pings see the new rows.
        mProductAdapter.setCallingNext(false);
        mProductAdapter.notifyDataSetChanged();

        mProductRv.post(new Runnable() {
            @Override
            public void run() {
                callPlayOnScreenProductThumbnailVideo(AlgoliaSearchResultFragment.this);
                callPingBatchEvent(AlgoliaSearchResultFragment.this, getEcommProductBatchEventHandler(AlgoliaSearchResultFragment.this));
            }
        });
    }

    /**
     * Chooses the page state. Mall hits enable sort and filter and hide the no-result views.
     * Without them, once all three calls are done with zero hits the form web view covers the page
     * when there is a keyword; when the shop search has hits, a form banner is added at the bottom
     * instead.
     */
    private void updateResultPageUIControl() {
        if (mMallProductHitCount > 0) {
            mNoSearchResultBlock.setVisibility(View.GONE);
            hideFullScreenEverutsRequestFormWebView();
            mSortBtn.setEnabled(true); //Enable the btn to show the sort panel again
            mFilterBtn.setEnabled(true);
        } else {
            if (mThePlaceProductHitCount == 0 && mMABSHotFeaturedProductHitCount == 0 && isMallAlgoliaCallCompleted && isShopAlgoliaCallCompleted && isMABSHotFeaturedAlgoliaCallCompleted) {
                mNoSearchResultBlock.setVisibility(View.GONE);
                // If Have Keyword, Show the Website to Everuts
                if (StringUtils.isNullOrEmpty(mKeyword)) {
                    return;
                }
                displayFullScreenEverutsRequestFormWebView();
            } else if (mThePlaceProductHitCount > 0 && isMallAlgoliaCallCompleted) {
                //Display Everuts Bottom Banner once the mall Algolia call has completed.
                List<EverutsPlaceholderType> everutsBanner = new ArrayList<>();
                everutsBanner.add(EverutsPlaceholderType.BannerType.create(mKeyword));
                mProductAdapter.setEverutsBannerList(everutsBanner);
            }
            // With filters set the user is offered to clear them and sort and filter stay enabled;
            // without filters keyword suggestions show and both buttons are disabled.
            mClearFilterBtn.setVisibility(isEmptyQuery() ? View.GONE : View.VISIBLE);
            mNoResultKeywordSuggestion.setVisibility(isEmptyQuery() ? View.VISIBLE: View.GONE);
            mNoResultFilterSuggestion.setVisibility(isEmptyQuery() ? View.GONE : View.VISIBLE);
            mSortBtn.setEnabled(!isEmptyQuery()); //Disable the btn to show the sort panel when the query is empty
            mFilterBtn.setEnabled(!isEmptyQuery());
        }
    }

    /**
     * Carries one response and a copy of its filter map into the background task.
     */
    public static class SearchResultMap {

        public Map<String, List<String>> queryFilterMap = new HashMap<>();

        public MultiProductResult multiProductResult;

    public SearchResultMap(MultiProductResult multiProductResult, Map<String, List<String>> queryFilterMap) {
      this.multiProductResult = multiProductResult;
      // putAll copies the entries into this object's own map, so replacing keys in the caller's
      // map later does not affect the task; the lists inside are shared.
      this.queryFilterMap.putAll(queryFilterMap);
    }
    }

    /**
     * Handles one multi-query response. Recommendation results are removed from the highest
     * recorded position down, so earlier positions stay valid: with for-you at 5, purchased at 6,
     * warehouse at 7 and prior SKU at 8, results 8, 7, 6 and 5 go in that order. The first
     * remaining result whose pageSize is not 1 is the product page. Facets, banners and filters
     * are rebuilt only for page 0.
     */
    private void updateSearchResult(MultiProductResult multiProductResult, Map<String, List<String>> queryFilterMap) {
        if (multiProductResult.results == null || multiProductResult.results.isEmpty()) {
            return;
        }

        if (mPriorSkuIndex >= 0 && mPriorSkuIndex < multiProductResult.results.size() ){
            mPriorSkuProduct = multiProductResult.results.get(mPriorSkuIndex);
            multiProductResult.results.remove(mPriorSkuIndex);
        }

        if(mThirdPartyLogisticsWarehouseIndex >= 0 && mThirdPartyLogisticsWarehouseIndex < multiProductResult.results.size() ){
            mThirdPartyLogisticLogisticsProduct = multiProductResult.results.get(mThirdPartyLogisticsWarehouseIndex );
            multiProductResult.results.remove(mThirdPartyLogisticsWarehouseIndex);
        }

        if (mThirdPartyLogisticIndex >= 0 && mThirdPartyLogisticIndex < multiProductResult.results.size() ){
            mThirdPartyLogisticProduct = multiProductResult.results.get(mThirdPartyLogisticIndex);
            multiProductResult.results.remove(mThirdPartyLogisticIndex);
        } else { mThirdPartyLogisticProduct = null; }

        if (mPurchasedIndex >= 0 && mPurchasedIndex < multiProductResult.results.size() ){
            mPurchasedProduct = multiProductResult.results.get(mPurchasedIndex);
            multiProductResult.results.remove(mPurchasedIndex);
        } else{ mPurchasedProduct = null; }

        if( mForYouResultIndex >= 0 && mForYouResultIndex < multiProductResult.results.size() ) {
            mForYouProduct = multiProductResult.results.get(mForYouResultIndex);
            multiProductResult.results.remove(mForYouResultIndex);
        } else { mForYouProduct = null; }

        // Both stay -1 when no product result is found.
        int mNewProductsTotalHit = -1;
        int currentPage = -1;
        for(AlgoliaDataResult resultItem : multiProductResult.results ){
            // Results with pageSize 1 come from the disjunctive and banner A queries and only
            // supply facets or banners.
            if( resultItem.pageSize == 1){
                continue;
            }
            mCurrentAlgoliaProductSearchQueryId = resultItem.queryID;
            mCurrentAlgoliaIndexName = resultItem.index;
            if (getActivity() != null) {
                // A new Insights instance is created per response for the product index, for click
                // events.
                mAlgoliaInsights = AlgoliaUtils.createInsightsInstance(getActivity(), mCurrentAlgoliaIndexName);
            }
            mNewProductsTotalHit = resultItem.totalHit;
            currentPage = resultItem.pageNo;
            updateProductsList(resultItem, currentPage);
            break;
        }
        // A response without a product result counts as 0 hits and, with currentPage still -1,
        // skips the facet pass.
        mMallProductHitCount = (mNewProductsTotalHit<0)?0:mNewProductsTotalHit;

        if (currentPage != 0) {
            return;
        }

        // Flags and lists filled by the facet pass are reset first; the pass runs in
        // doInBackground and sets them through the static setters.
        isHasDeliveryLabelHour = false;
        isHasDeliveryMethod = false;
        isShowExpressLabel = false;
        regionFacetFilterList.clear();
        deliveryAlgoliaFilterItemList.clear();
        methodAlgoliaFilterItemList.clear();
        foundContain_ddHH_indexList.clear();
        // The hit count is copied into an effectively final local for use inside the task.
        int finalMNewProductsTotalHit = mNewProductsTotalHit;

        // doInBackground builds a map from filter key to panel items and collects banners;
        // onPostExecute, on the main thread, applies filters, breadcrumb, label bar and banners,
        // then marks the mall call complete and re-evaluates the page.
        new AsyncTask<SearchResultMap, Void, Map<String, List<? extends AlgoliaFilterItem>>>() {

            @Override
            protected Map<String, List<? extends AlgoliaFilterItem>> doInBackground(SearchResultMap... maps) {
                boolean containsDeliveryLabel = false;
                Map<String, List<? extends AlgoliaFilterItem>> filterAttributeMap = null;
                for (SearchResultMap searchResultMap : maps) {
                    filterAttributeMap = new HashMap<>();
                    // prepare breadcrumb
                    AlgoliaSearchResultFragment.setBreadcrumbList(AlgoliaSearchResultFragment.this, new ArrayList<AlgoliaFilterItem>());

                    // get category filter
                    Map<String, Integer> categoryMap = null;
                    // The category counts of the first result that has them are passed to
                    // buildTargetTree for the category facet only.
                    for (AlgoliaDataResult dataResult : searchResultMap.multiProductResult.results) {
                        if ( dataResult.facetSummaryMap.containsKey("category")) {
                            categoryMap = dataResult.facetSummaryMap.get("category");
                            break;
                        }
                    }

                    for (AlgoliaDataResult algoliaDataResult : searchResultMap.multiProductResult.results) {
                        if (algoliaDataResult != null) {

                            if ( HKTVmallHostConfig.ENABLE_3PL ) {
                                // A region facet anywhere in the response turns on the label bar
                                // just as a label hour would.
                                if( algoliaDataResult.facetSummaryMap.containsKey( "deliverableRegions.deliverableRegionDisplay" ) ){
                                    AlgoliaSearchResultFragment.setHasDeliveryLabelHour(AlgoliaSearchResultFragment.this, true);
                                }
                                if( null != HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST ) {
                                    // Any configured method with a positive count under true turns
                                    // on the method chips.
                                    for (String indexName : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                                        Map<String, FacetSummary> map = algoliaDataResult.facetSummaryMap;
                                        if (null != map) {
                                            Map<String, Integer> valueMap = map.get(indexName);
                                            if (valueMap != null) {
                                                if (valueMap.containsKey("true")) {
                                                    if (valueMap.get("true") != null && valueMap.get("true") > 0) {
                                                        AlgoliaSearchResultFragment.setHasDeliveryMethod(AlgoliaSearchResultFragment.this, true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if( ServerConfigUtils.isLabelFilterConfigOn() ){
                                    boolean foundCurrentDeliveryLabel = false;
                                    for (String indexName : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                        Map<String, Integer> valueMap = algoliaDataResult.facetSummaryMap.get(indexName);
                                        if (null != valueMap) {
                                            String current_ddHH = ServerTimeUtils.getDDHHFromCurrentTimestamp();
                                            // A label index is recorded when its facet has the
                                            // current day-hour value as a key.
                                            if (valueMap.containsKey(current_ddHH)) {
                                                AlgoliaSearchResultFragment.getFoundContainIndexList(AlgoliaSearchResultFragment.this).add(indexName);
                                                foundCurrentDeliveryLabel = true;
                                            }
                                        }
                                    }
                                    // A label already selected in the query keeps the label bar
                                    // and the fallback deliveryLabel list even if no facet holds
                                    // the current hour.
                                    for (String indexName : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                        if (queryFilterMap.get(indexName) != null && !queryFilterMap.get(indexName).isEmpty()) {
                                            AlgoliaSearchResultFragment.setHasDeliveryLabelHour(AlgoliaSearchResultFragment.this, true);
                                            AlgoliaSearchResultFragment.setQueryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment.this, true);
                                        }
                                    }
                                    if( algoliaDataResult.kwsRequest != null ) {
                                        if (algoliaDataResult.kwsRequest.aggregations != null) {
                                            // Only the first aggregation of the KWS request is
                                            // checked for isUnlimitedAddon.
                                            if (!StringUtils.isNullOrEmpty(algoliaDataResult.kwsRequest.aggregations.get(0)) && algoliaDataResult.kwsRequest.aggregations.get(0).equalsIgnoreCase("isUnlimitedAddon")) {
                                                AlgoliaSearchResultFragment.setAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment.this, true);
                                                if(algoliaDataResult.totalHit > 0){
                                                    // At least 1 index has hit, filter will be built using selected filter
                                                    AlgoliaSearchResultFragment.setUnlimitedAddonHasHits(AlgoliaSearchResultFragment.this, true);
                                                }
                                            }
                                        }

                                    }
                                    if (foundCurrentDeliveryLabel) {
                                        AlgoliaSearchResultFragment.setHasDeliveryLabelHour(AlgoliaSearchResultFragment.this, true);
                                        AlgoliaSearchResultFragment.setQueryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment.this, true);
                                    }
                                }
                            }


                            Map<String, FacetSummary> facetSummaryMap = algoliaDataResult.facetSummaryMap;

                            // check keyword banner
                            if ( algoliaDataResult.userData != null && !algoliaDataResult.userData.isEmpty() && algoliaDataResult.userData.get(0) != null && algoliaDataResult.userData.get(0).keywordBannerData != null && algoliaKeywordPromotionBanner == null) {
                                // The first keyword banner found wins, since this branch requires
                                // the slot to be null.
                                AlgoliaKeywordBannerData keywordBannerData = algoliaDataResult.userData.get(0).keywordBannerData;
                                if ( keywordBannerData != null ) {
                                    algoliaKeywordPromotionBanner = new CategoryPromotionBanner();
                                    algoliaKeywordPromotionBanner.setAlt( keywordBannerData.getAlt() );
                                    algoliaKeywordPromotionBanner.imageUrl = keywordBannerData.getImageUrlApp();
                                    algoliaKeywordPromotionBanner.category = keywordBannerData.getCategory();
                                    algoliaKeywordPromotionBanner.promoTitle = keywordBannerData.getPromoTitle();
                                    algoliaKeywordPromotionBanner.promoDetails = keywordBannerData.getPromoDetails();
                                    String tcLink = keywordBannerData.getTandCLink();
                                    algoliaKeywordPromotionBanner.tcLink = tcLink;
                                    algoliaKeywordPromotionBanner.bannerUrl = keywordBannerData.getBannerUrl();
                                    algoliaKeywordPromotionBanner.setMabsRefId( keywordBannerData.getMabsRefId());
                                }
                            } else if ( algoliaDataResult.index.equalsIgnoreCase(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES)) {
                                // With KWS both banner types come from the promo index and are
                                // told apart by the request's filter expression bannerType:A or
                                // bannerType:B. The continue statements skip the rest of this
                                // result, facets included, when that slot is already filled.
                                if( HKTVLibHostConfig.isKWSEnable() ) {

                                    if( algoliaDataResult.kwsRequest != null ) {
                                        String filterConditionalExpression = algoliaDataResult.kwsRequest.filterConditionalExpression;
                                        if (!StringUtils.isNullOrEmpty(filterConditionalExpression) && filterConditionalExpression.equalsIgnoreCase("bannerType:A")) {
                                            if( algoliaCategoryPromotionBanner != null ) {
                                                continue;
                                            }
                                            if (algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty()) {
                                                AlgoliaData promoBannerData = algoliaDataResult.hitAlgoliaData.get(0);
                                                if (promoBannerData != null) {
                                                    algoliaCategoryPromotionBanner = new CategoryPromotionBanner();
                                                    algoliaCategoryPromotionBanner.setAlt(promoBannerData.getAlt());
                                                    algoliaCategoryPromotionBanner.imageUrl = promoBannerData.getImageUrlApp();
                                                    algoliaCategoryPromotionBanner.iconUrl = promoBannerData.getIconUrl();
                                                    algoliaCategoryPromotionBanner.category = promoBannerData.getCategory();
                                                    algoliaCategoryPromotionBanner.promoTitle = promoBannerData.getPromoTitle();
                                                    algoliaCategoryPromotionBanner.promoDetails = promoBannerData.getPromoDetails();
                                                    String tcLink = promoBannerData.getTandCLink();
                                                    algoliaCategoryPromotionBanner.tcLink = tcLink;
                                                    algoliaCategoryPromotionBanner.bannerUrl = promoBannerData.getBannerUrl();
                                                    algoliaCategoryPromotionBanner.setMabsRefId(promoBannerData.getMabsRefId());
                                                }
                                            }
                                        } else if (!StringUtils.isNullOrEmpty(filterConditionalExpression) && filterConditionalExpression.equalsIgnoreCase("bannerType:B")){
                                            if( algoliaCategoryPromotionBannerB != null ) {
                                                continue;
                                            }
                                            if (algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty()) {
                                                AlgoliaData promoBannerData = null;
                                                // Banner B keeps the first banner per position in
                                                // algoliaCategoryBannerB; later ones at the same
                                                // position are dropped.
                                                algoliaCategoryBannerB = new HashMap<>();
                                                ArrayList<Integer> bannerPositionList = new ArrayList<>();
                                                for (int i = 0; i < algoliaDataResult.hitAlgoliaData.size(); i++) {
                                                    promoBannerData = algoliaDataResult.hitAlgoliaData.get(i);
                                                    if (promoBannerData != null) {
                                                        AdvertisingBanners adBanner = new AdvertisingBanners();
                                                        algoliaCategoryPromotionBannerB = new CategoryPromotionBanner();
                                                        algoliaCategoryPromotionBannerB.setAlt(promoBannerData.getAlt());
                                                        algoliaCategoryPromotionBannerB.imageUrl = promoBannerData.getImageUrlApp();
                                                        algoliaCategoryPromotionBannerB.category = promoBannerData.getCategory();
                                                        algoliaCategoryPromotionBannerB.bannerUrl = promoBannerData.getBannerUrl();
                                                        algoliaCategoryPromotionBannerB.setMabsRefId(promoBannerData.getMabsRefId());
                                                        adBanner.setObjectID(promoBannerData.getAlgoliaObjectID());
                                                        adBanner.setPosition(promoBannerData.getPosition());
                                                        adBanner.setCategoryPromotionBanners(algoliaCategoryPromotionBannerB);

                                                        if (!bannerPositionList.contains(adBanner.getPosition())) {
                                                            algoliaCategoryBannerB.put(adBanner.getPosition(), adBanner);
                                                        }

                                                        bannerPositionList.add(adBanner.getPosition());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Without KWS the promo index supplies banner A only, from its
                                    // first hit.
                                    if( algoliaCategoryPromotionBanner != null ) {
                                        continue;
                                    }
                                    if (algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty()) {
                                        AlgoliaData promoBannerData = algoliaDataResult.hitAlgoliaData.get(0);
                                        if (promoBannerData != null) {
                                            algoliaCategoryPromotionBanner = new CategoryPromotionBanner();
                                            algoliaCategoryPromotionBanner.setAlt(promoBannerData.getAlt());
                                            algoliaCategoryPromotionBanner.imageUrl = promoBannerData.getImageUrlApp();
                                            algoliaCategoryPromotionBanner.iconUrl = promoBannerData.getIconUrl();
                                            algoliaCategoryPromotionBanner.category = promoBannerData.getCategory();
                                            algoliaCategoryPromotionBanner.promoTitle = promoBannerData.getPromoTitle();
                                            algoliaCategoryPromotionBanner.promoDetails = promoBannerData.getPromoDetails();
                                            String tcLink = promoBannerData.getTandCLink();
                                            algoliaCategoryPromotionBanner.tcLink = tcLink;
                                            algoliaCategoryPromotionBanner.bannerUrl = promoBannerData.getBannerUrl();
                                            algoliaCategoryPromotionBanner.setMabsRefId(promoBannerData.getMabsRefId());
                                        }
                                    }
                                }

                            } else if (algoliaDataResult.index.equalsIgnoreCase(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES)) {
                                // Without KWS, banner B results come from their own index.
                                if ( algoliaCategoryPromotionBannerB != null ) {
                                    continue;
                                }
                                if ( algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty() ) {
                                    AlgoliaData promoBannerData = null;
                                    algoliaCategoryBannerB = new HashMap<>();
                                    ArrayList<Integer> bannerPositionList = new ArrayList<>();
                                    for (int i = 0; i < algoliaDataResult.hitAlgoliaData.size(); i++) {
                                        promoBannerData = algoliaDataResult.hitAlgoliaData.get(i);
                                        if ( promoBannerData != null ) {
                                            AdvertisingBanners adBanner = new AdvertisingBanners();
                                            algoliaCategoryPromotionBannerB = new CategoryPromotionBanner();
                                            algoliaCategoryPromotionBannerB.setAlt(promoBannerData.getAlt());
                                            algoliaCategoryPromotionBannerB.imageUrl = promoBannerData.getImageUrlApp();
                                            algoliaCategoryPromotionBannerB.category = promoBannerData.getCategory();
                                            algoliaCategoryPromotionBannerB.bannerUrl = promoBannerData.getBannerUrl();
                                            algoliaCategoryPromotionBannerB.setMabsRefId(promoBannerData.getMabsRefId());
                                            adBanner.setObjectID(promoBannerData.getAlgoliaObjectID());
                                            adBanner.setPosition(promoBannerData.getPosition());
                                            adBanner.setCategoryPromotionBanners(algoliaCategoryPromotionBannerB);

                                            if (!bannerPositionList.contains(adBanner.getPosition())) {
                                                algoliaCategoryBannerB.put(adBanner.getPosition(), adBanner);
                                            }
                                            bannerPositionList.add(adBanner.getPosition());
                                        }
                                    }
                                }
                            }

                            if ( facetSummaryMap != null && facetSummaryMap.size() > 0) {
                                for (Map.Entry<String, FacetSummary> entry : facetSummaryMap.entrySet()) {
                                    FacetSummary facetSummary = entry.getValue();
                                    // Facet display names the panel does not handle map to null
                                    // and are skipped.
                                    String key = AlgoliaSearchResultFragment.facetFilterKeyOf( AlgoliaSearchResultFragment.this, entry.getKey() );

                                    if (facetSummary != null && !TextUtils.isEmpty(key)) {

                                        boolean isDeliveryLabelIndex = false;
                                        boolean isDeliveryMethodIndex = false;

                                        String indexName = entry.getKey();
                                        // Label and method indexes are renamed so
                                        // buildFilterList's deliveryLabel and deliveryMethod cases
                                        // handle them, and their lists are stored under those
                                        // keys; other facets go under their filter key. A later
                                        // result with the same key replaces the earlier list.
                                        if ( ServerConfigUtils.isLabelFilterConfigOn() ) {
                                            for (String deliveryLabelIndexName : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                                if (indexName.equalsIgnoreCase(deliveryLabelIndexName)) {
                                                    indexName = "deliveryLabel";
                                                    containsDeliveryLabel = true;
                                                    isDeliveryLabelIndex = true;
                                                }
                                            }
                                        }

                                        if( null != HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST ){
                                            for( String methodIndex : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST ){
                                                if( indexName != null && indexName.equalsIgnoreCase(methodIndex) ) {
                                                    indexName = "deliveryMethod";
                                                    isDeliveryMethodIndex = true;
                                                }
                                            }

                                        }

                                        // The category facet also gets the category counts for
                                        // building its tree.
                                        List<? extends AlgoliaFilterItem> list = AlgoliaSearchResultFragment.buildFilterListFor(AlgoliaSearchResultFragment.this, indexName, facetSummary, searchResultMap.queryFilterMap, "category".equalsIgnoreCase(key) ? categoryMap : null);
                                        if( list != null ){
                                            if (isDeliveryLabelIndex) {
                                                filterAttributeMap.put("deliveryLabel", list);
                                            } else if (isDeliveryMethodIndex) {
                                                filterAttributeMap.put("deliveryMethod", list);
                                            } else{
                                                filterAttributeMap.put(key, list);
                                            }
                                        }
                                    }
                                }
                            } else if( AlgoliaSearchResultFragment.unlimitedAddonHasHits(AlgoliaSearchResultFragment.this) ){
                                // Build Filter for deliveryLabel if there is hit
                                List<? extends AlgoliaFilterItem> list = AlgoliaSearchResultFragment.buildFilterListFor(AlgoliaSearchResultFragment.this, "deliveryLabel", null, searchResultMap.queryFilterMap, null);
                                // A result without facets still gets a deliveryLabel list when
                                // unlimited add-ons had hits.
                                if( list != null ){
                                    filterAttributeMap.put("deliveryLabel", list);
                                }
                            }
                        }
                    }
                }

                // A deliveryLabel list is built without facets when the query filters by a label
                // that no facet carried, or when unlimited add-ons were aggregated without hits;
                // it replaces any list stored above.
                if ( ( ! containsDeliveryLabel && AlgoliaSearchResultFragment.queryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment.this) )
                        || ( !AlgoliaSearchResultFragment.unlimitedAddonHasHits(AlgoliaSearchResultFragment.this) && AlgoliaSearchResultFragment.isAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment.this)) ) {
                    // Build the deliveryLabel filter when a delivery label was queried but not found among the facets,
                    // or when the unlimited add-on aggregation had no hits
                    List<? extends AlgoliaFilterItem> list = AlgoliaSearchResultFragment.buildFilterListFor(AlgoliaSearchResultFragment.this, "deliveryLabel", null, queryFilterMap, null);
                    if( list != null ){
                        filterAttributeMap.put("deliveryLabel", list);
                    }
                }


                if ( AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this) != null ) {
                    AlgoliaFilterItem breadcrumbKeywordItem = new AlgoliaFilterItem();

                    // The keyword crumb goes last, shown in quotes with the product hit count,
                    // e.g. "tea" with 120.
                    breadcrumbKeywordItem.setDisplayName( "\"" + AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this) + "\"" );
                    breadcrumbKeywordItem.setCount( finalMNewProductsTotalHit );
                    AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this).add(breadcrumbKeywordItem);
                }

                return filterAttributeMap;
            }

            @Override
            protected void onPostExecute(Map<String, List<? extends AlgoliaFilterItem>> result) {
                // Results are dropped once the fragment is detached.
                if( getActivity() == null ) { return; }
                super.onPostExecute(result);
                LogUtils.w(TAG, "Algolia-timestamp: complete filter tree");
                if ( result != null && !result.isEmpty() ) {
                    AlgoliaSearchResultFragment.callUpdateFilterDisplay(AlgoliaSearchResultFragment.this, result);
                }

                // The breadcrumb adapter gets the list rebuilt in doInBackground.
                if ( AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this) != null ) {
                    AlgoliaSearchResultFragment.getBreadcrumbAdapter(AlgoliaSearchResultFragment.this).setBreadcrumbList(AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this));
                }
                // The label bar is rebuilt only when the product search had hits; otherwise it is
                // hidden.
                AlgoliaSearchResultFragment.callUpdateLabelFilter(AlgoliaSearchResultFragment.this, finalMNewProductsTotalHit > 0);

                // A keyword banner takes priority over the category banner A.
                if ( algoliaKeywordPromotionBanner != null ) {
                    AlgoliaSearchResultFragment.this.setupAlgoliaPromoBanner(true, algoliaKeywordPromotionBanner, AlgoliaSearchResultFragment.getSelectItemDeliveryLabelCode(AlgoliaSearchResultFragment.this), (finalMNewProductsTotalHit > 0));
                } else {
                    AlgoliaSearchResultFragment.this.setupAlgoliaPromoBanner(false, algoliaCategoryPromotionBanner, AlgoliaSearchResultFragment.getSelectItemDeliveryLabelCode(AlgoliaSearchResultFragment.this), (finalMNewProductsTotalHit > 0)  );
                }

                // Banner B data reaches the adapter only when some was built in this pass.
                if ( algoliaCategoryBannerB != null ) {
                   AlgoliaSearchResultFragment.getProductAdapter(AlgoliaSearchResultFragment.this).setCategoryBannerBData(algoliaCategoryBannerB);
                }

                // Marking the mall call complete first lets the shop and hot-featured banners,
                // which wait on this flag, be placed by the calls that follow.
                AlgoliaSearchResultFragment.setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                AlgoliaSearchResultFragment.callUpdateResultPageUIControl(AlgoliaSearchResultFragment.this);
                // Shop and hot-featured banners are re-evaluated now that the mall list is ready.
                AlgoliaSearchResultFragment.callUpdateShopsBannerResult(AlgoliaSearchResultFragment.this, AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this), AlgoliaSearchResultFragment.getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                AlgoliaSearchResultFragment.callUpdateMABSHotFeaturedListBannerResult(AlgoliaSearchResultFragment.this, AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this), AlgoliaSearchResultFragment.getCurrentMABSHotFeaturedIndexName(AlgoliaSearchResultFragment.this));

            }
        }.execute( new SearchResultMap(multiProductResult, queryFilterMap) );
    }


    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @OnClick
    protected void backToTop() {
        mProductRv.scrollToPosition(0);
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Clears every filter, syncs the panel and searches again from page 0.
     */
    @OnClick
    protected void clearFilter() {
        if (mCurrentQuery != null) {
            mCurrentQuery.clear();
        }
        mFilterPanelFragment.setQueryFilter(mCurrentQuery);
        onFilterChange(mCurrentQuery);
    }

    /**
     * Prefills the search panel with the keyword shown in the header and opens it.
     */
    @OnClick
    protected void goToSearchPanel() {
        mShowSearchPanelHandler.setKeyword(mSearchKeywordTv.getText().toString());
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().openSearchPanel();
    }

    /*
     * Return the AlgoliaData List that dedup the MABS Hot Featured Wall sku that previously were listed in Banner
     *
     * @param bannerResultList  the previous AlgoliaData result from banner domain of MABS Hot Featured Wall
     * @param algoliaResultList target List which need to perform resorting
     * @return result AlgoliaData List
     */
    public List<AlgoliaData> dedupMabsHotFeaturedWallSKU(List<AlgoliaData> bannerResultList, List<AlgoliaData> algoliaResultList) {

        // Returns null if either list is empty and an empty list when fewer than 4 hot-featured
        // products are given. Otherwise the first MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER
        // ids of the product list are excluded, the rest are flagged as wall products, and
        // purchase option 0 comes first. Example: dedup 2, products [a, b, c], hot-featured [b,
        // x(option 1), y, z] gives [y, z, x].
        if ((bannerResultList == null || bannerResultList.isEmpty()) || (algoliaResultList == null || algoliaResultList.isEmpty())) {
            return null;
        }

        final List<AlgoliaData> mDefaultResultList = new ArrayList<>();
        final List<AlgoliaData> mWithGWPResultList = new ArrayList<>();
        final HashSet<String> mHashSet = new HashSet<>();

        mDefaultResultList.clear();
        mWithGWPResultList.clear();

        if (algoliaResultList.size() >= 4) {
            for (int i = 0; i < Math.min(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER, bannerResultList.size()); i++) {
                mHashSet.add(bannerResultList.get(i).getId());
            }

            for (AlgoliaData algoliaData : algoliaResultList) {
                final AlgoliaData occProduct = algoliaData;
                if (!mHashSet.contains(occProduct.getId())) {
                    occProduct.isMABSHotFeaturedWallProduct = true;

                    if (occProduct.getPurchaseOption() == 0) {
                        mDefaultResultList.add(occProduct);
                    } else {
                        mWithGWPResultList.add(occProduct);
                    }
                }
            }

            if (mWithGWPResultList.size() > 0) {
                mDefaultResultList.addAll(mWithGWPResultList);
            }
        }

        return mDefaultResultList;
    }

    /*
     * Update the Shops Banner information to reflect the new shop name
     *
     * @param keyword     the current search keyword
     * @param indexName   the current search index
     */
    private void updateShopsBannerResult(String keyword, String indexName) {
        // With no shop hits the banner is cleared while the mall call runs, or the count becomes 0
        // and the page UI is re-evaluated once it has finished.
        if (mShopsProductResult == null || mShopsProductResult.results == null || mShopsProductResult.results.isEmpty()
                || mShopsProductResult.results.get(0).hitShopsData == null || mShopsProductResult.results.get(0).hitShopsData.isEmpty()) {
            if (!isMallAlgoliaCallCompleted) {
                resetThePlaceBanner();
            } else {
                mThePlaceProductHitCount = 0;
                updateResultPageUIControl();
            }
            return;
        }
        List<ShopsData> hitShopsDatas = new ArrayList<>();
        for (int i = 0; i < mShopsProductResult.results.get(0).hitShopsData.size(); i++) {
            if (mShopsProductResult.results.get(0).hitShopsData.get(i) != null) {
                ShopsData shopData = mShopsProductResult.results.get(0).hitShopsData.get(i);
                // Shops without a SKU name in the current language are left out of both the banner
                // and the count.
                if (isNotEmptySkuName(shopData)) {
                    hitShopsDatas.add(mShopsProductResult.results.get(0).hitShopsData.get(i));
                    // Each kept shop triggers a request for its store name and icon; the response
                    // updates the same ShopsData object, which may already be on screen, and
                    // failures are only printed.
                    OCCGetLittleMallShopsAPI api = new OCCGetLittleMallShopsAPI();
                    api.get(shopData.getStoreCode());
                    api.setListener(new OCCGetLittleMallShopsAPI.Listener() {
                        @Override
                        public void onException(Exception exception) {
                            exception.printStackTrace();
                        }

                        @Override
                        public void onSuccess(OCCLittleMallShops response) {
                            if (response != null) {
                                shopData.setStoreName(response.nameZh);
                                shopData.setStoreIcon(response.icon);
                            }
                        }
                    });
                }
            }
        }

        mThePlaceProductHitCount =  hitShopsDatas.size();
        updateResultPageUIControl();

        // Like the hot-featured banner, the shop banner is placed only after the mall call is
        // done; onPostExecute calls this again at that point.
        if (hitShopsDatas.size() >= 1 && isMallAlgoliaCallCompleted) {
            mProductAdapter.setThePlaceBannerKeyword(keyword);
            mProductAdapter.setIndexName(indexName);
            mProductAdapter.setAlgoliaBannerData(hitShopsDatas);
        }
    }

    /*
     * Count the masked category codes of the leading non-MABS products and
     * return the category code with the highest occurrence for online service call.
     *
     * @param algoliaHitsList The Algolia hits data from Algolia API.
     * @return                the most frequent category code, or an empty string if none is found.
     */
    public String findTheCommonCategoryCodeForFetch(final List<AlgoliaData> algoliaHitsList) {
        // Example with trigger count 5 and mask level 4: the first five non-MABS hits with codes
        // AA10x, AA10y, BB20z, AA10w and BB20q give AA10 three times and BB20 twice, so AA10 is
        // returned. On a tie the prefix seen first wins, since LinkedHashMap keeps insertion
        // order.
        if (algoliaHitsList == null || algoliaHitsList.size() <= 0) {
            return "";
        }

        String mostFreqCatCode = null;
        final Map<String, Integer> mostFreqCatCodeMap = new LinkedHashMap<>();
        final List<String> prodCatList = new ArrayList<>();
        // The count is clamped to 0 through the list size; 0 ends the loop at once and gives an
        // empty string.
        final int mostFreqCatCodeCandidateCount = Math.min(Math.max(HKTVmallHostConfig.EESE_RPODUCT_CATEGORY_TRIGGER_COUNT, 0), algoliaHitsList.size());

        // The loop stops once enough codes are collected, skipping MABS products; hits are cast to
        // OCCProduct.
        for (int i = 0; i < algoliaHitsList.size() && prodCatList.size() != mostFreqCatCodeCandidateCount; i = i+1) {
            // Exclude MAbs product.
            final OCCProduct occProduct = (OCCProduct)algoliaHitsList.get(i);
            if (occProduct == null || !TextUtils.isEmpty(occProduct.getMabsid())) {
                continue;
            }

            // Create CatCode List for Candidates.
            final String primaryCatCode = occProduct.getPrimaryCatCode();
            final int maskLevel = HKTVmallHostConfig.CATEGORY_CODE_MASK_LEVEL;
            // Codes shorter than the mask level, or a negative mask level, contribute nothing.
            if (!TextUtils.isEmpty(primaryCatCode) && maskLevel >=0 && maskLevel <= primaryCatCode.length()) {
                prodCatList.add(primaryCatCode.substring(0, maskLevel));

            }
        }

        if (prodCatList.size() <= 0) {
            return "";
        }

        // Get the Occurrence of Category code
        for (String algoliaHitCatCode : prodCatList) {
            if (mostFreqCatCodeMap.get(algoliaHitCatCode) == null) {
                mostFreqCatCodeMap.put(algoliaHitCatCode, 1);
            } else {
                mostFreqCatCodeMap.put(algoliaHitCatCode, mostFreqCatCodeMap.get(algoliaHitCatCode).intValue() + 1);
            }

        }

        // Get the highest occurrence of each Category code.
        int biggestNUm = Collections.max(mostFreqCatCodeMap.values());

        final List<String> mostCommonCatCodeList = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mostFreqCatCodeMap.entrySet()) {
            if (entry != null && entry.getValue().intValue() == biggestNUm){
                mostCommonCatCodeList.add(entry.getKey());
            }
        }

        if (mostCommonCatCodeList.size() > 0 && mostCommonCatCodeList.get(0) != null) {
            mostFreqCatCode = mostCommonCatCodeList.get(0);
        }

        return (mostFreqCatCode == null) ? "" : mostFreqCatCode;
    }

    /*
     * Obtain the category code prefixes of the first few products of the Algolia response.
     *
     * @param algoliaHitArrayList the products from response of algolia search engine
     * @return set of the category code, or null when the lookup is disabled
     */
    public Set<String> getCategoryAppearanceSet(List<AlgoliaData> algoliaHitArrayList) {
        // Returns null when either lookup setting is 0 or less, in which case getDataResultList
        // accepts any product with a category. Example: lookup count 3 and 2 characters with
        // leading codes AB12, AB34 and CD56 give {AB, CD}.
        Set<String> categoryAppearanceSet = null;
        if (HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT > 0 && HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR > 0) {
            categoryAppearanceSet = new HashSet<>();
            // Only the first RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT hits are read, and codes
            // shorter than the lookup length are skipped.
            final int categoryLookupRange = Math.min(algoliaHitArrayList.size(), HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_COUNT);
            for(int i = 0; i < categoryLookupRange; i++) {
                final OCCProduct occProduct = (OCCProduct)algoliaHitArrayList.get(i);
                if (occProduct != null && occProduct.getPrimaryCatCode() != null && occProduct.getPrimaryCatCode().length() >= HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR) {
                    categoryAppearanceSet.add(occProduct.getPrimaryCatCode().substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR));
                }
            }
        }

        return categoryAppearanceSet;
    }

    /*
     * Get the datasource of the filtered algolia data list
     *
     * @param categoryAppearanceSet the set of the popular category
     * @param algoliaDataResult     the result data of the algolia search service
     * @param dataSource            flag of data to identify source of data
     * @return list of the filtered algolia data list
     */
    public List<AlgoliaData> getDataResultList(Set<String> categoryAppearanceSet, AlgoliaDataResult algoliaDataResult, String dataSource) {
        // Keeps products with purchase option 0 whose category prefix is in the set, or any
        // product with a category when the set is null, and tags them by source. With the set {AB,
        // CD}, CD99 is kept and EF01 dropped.
        final List<AlgoliaData> dataSourceList = new ArrayList<>();
        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null && !algoliaDataResult.hitAlgoliaData.isEmpty()) {
            for(int i = 0; i < algoliaDataResult.hitAlgoliaData.size(); i++) {
                final AlgoliaData occProduct = algoliaDataResult.hitAlgoliaData.get(i);
                if (occProduct != null && occProduct.getPurchaseOption() == 0) { // Only add the non gift with purchase products.
                    if ((categoryAppearanceSet != null && occProduct.getPrimaryCatCode() != null && occProduct.getPrimaryCatCode().length() >= HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR) ?
                            categoryAppearanceSet.contains(occProduct.getPrimaryCatCode().substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR)) : occProduct.getPrimaryCatCode() != null) {
                        switch (dataSource) {
                            case "thirdPartyProduct":
                                occProduct.isThirdPartyProduct = true;
                                break;
                            case "forYouProduct":
                                occProduct.isForYouProduct = true;
                                break;
                            // Purchased products are also marked as for-you; the click handlers
                            // check the purchased case first.
                            case "purchasedProduct":
                                occProduct.isForYouProduct = true;
                                occProduct.isPurchasedProduct = true;
                                occProduct.setPurchasedSourceId(mPurchasedItemSourceId);
                                break;
                            default: break;
                        }
                        dataSourceList.add(occProduct);
                    }
                }
            }
        }

        return dataSourceList;
    }

    /*
     * Find out the user matching data source of the ProductItem Object in Algolia search result
     * @param algoliaDataResult      the result data of the algolia search service
     * @param algoliaMabsData        List of <AlgoliaData> of the mabs result object
     * @param algoliaNormalData      List of <AlgoliaData> of the normal object
     */
    public void mapUserDataToDatasourceAndGetMabsAndNormalDataList(AlgoliaDataResult algoliaDataResult, List<AlgoliaData> algoliaMabsData, List<AlgoliaData> algoliaNormalData) {
        // Splits hits into MABS-matched and normal lists by looking up each object id in the first
        // user data entry's MABS map; matched products take the MABS position, object id and
        // reference id, and their ids go into uniqueObjectID.
        Map<String, AlgoliaMabsDataBean> userData = null;
        boolean isMabsUser = false;

        if (algoliaDataResult != null && algoliaDataResult.userData != null && algoliaDataResult.userData.size() > 0) {
            final AlgoliaMabsData mabsDataHolder = algoliaDataResult.userData.get(0);
            if (mabsDataHolder != null && mabsDataHolder.mabsData != null) {
                userData = mabsDataHolder.mabsData;
            }
        }

        if (userData != null && !userData.isEmpty()) {
            isMabsUser = true;
        }

        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null) {
            for(AlgoliaData algoliaData : algoliaDataResult.hitAlgoliaData) {
                AlgoliaMabsDataBean mabsDataBeans = null;
                final OCCProduct occProduct = (OCCProduct) algoliaData;
                final String objectID = occProduct.getAlgoliaObjectID();

                // Hits without an object id, or without MABS data, count as normal.
                if (!TextUtils.isEmpty(objectID) && isMabsUser) {
                    mabsDataBeans = userData.get(objectID);
                }

                final boolean isMatchMabsUser = mabsDataBeans != null;

                if (!isMatchMabsUser) {
                    algoliaNormalData.add(algoliaData);
                } else {
                    uniqueObjectID.add(mabsDataBeans.objectId);
                    occProduct.setAlgoliaMabsPosition(mabsDataBeans.position);
                    occProduct.setAlgoliaObjectID(mabsDataBeans.objectId);
                    occProduct.setMabsid(mabsDataBeans.mabsRefId);
                    algoliaMabsData.add(algoliaData);
                }

            }
        }
    }

    /**
     * Looks up the configured mapping for a prefix category code and returns its matched code, or
     * an empty string for an empty code, a missing table or a missing entry.
     */
    public String mapTheCategoryCodeFromHKTVmallToEESE(String categoryCode) {
        if (TextUtils.isEmpty(categoryCode)) {
            return "";
        }

        final HashMap<String, ProductCategoryMapping> eeseProductCategoryCodeMapping =
                HKTVmallHostConfig.eeseProductCategoryCodeMapping;

        if (eeseProductCategoryCodeMapping == null || eeseProductCategoryCodeMapping.size() <= 0) {
            return "";
        }

        final ProductCategoryMapping productCategoryCodeMapping =
                eeseProductCategoryCodeMapping.get(categoryCode);

        if (productCategoryCodeMapping == null) {
            return "";
        } else {
            return productCategoryCodeMapping.getMatchedPartyCategoryCode();
        }
    }

    /**
     * Supplies the factory, and below the extras carrying the application's occRepository, from
     * which AlgoliaSearchResultViewModel is built.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return AlgoliaSearchResultViewModel.Companion.getFactory();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        MutableCreationExtras extras = new MutableCreationExtras();
        extras.set(AlgoliaSearchResultViewModel.Companion.getOccRepositoryKey(), getHktvmallApplication().occRepository);
        return extras;
    }

    /**
     * Called when the panel clears everything; label, method and region filters in mCurrentQuery
     * are reset here as well and the clear is recorded.
     */
    @Override
    public void onClearAll() {
        resetExpressAndRegionInFilterQuery();
        GTMUtils.gaEventBuilder(String.format("%s_filter_all_clear", getGAScreenName()))
                .setCategoryId(GA_CATEGORY_ID)
                .setLabelId(StringUtils.getFirstNonEmptyString(mKeyword, "NA"))
                .ping(getActivity());
    }

    /**
     * Runs the first search. The view model is requested first, and onViewModelReady starts the
     * green-lab fetch. The filter map comes from the link, then mCatCode adds one filter: macau
     * adds region MO, samedayhour the current ddHH for standardSameDayHour, ismainlandsameprice
     * true for isMainlandSamePrice, anything else a category. The keyword is written to the header
     * before onFilterChange, which reads it from there.
     */
    @Override
    public void onCreateDelayed() {
        AlgoliaSearchResultFragmentExtKt.viewModelByLazy(this,
                this.getDefaultViewModelProviderFactory(),
                viewModel -> lambda$made$10(this, viewModel)
        );
        setupAPI();

        // Fetch the unlimited add on order info.
        if (mUnLimitedAdditionalOrderInfoCaller != null) {
            // The add-on info is fetched only for logged-in users; the result arrives in onSuccess
            // or onFailure.
            if (HKTVLib.isLoggedIn()) {
                mUnLimitedAdditionalOrderInfoCaller.fetch();
            }
        }

        // The modal progress HUD is hidden and the page's own progress bar shown until a response
        // or an error.
        ProgressHUD.hide();
        setProgressBar(true);

        Map<String, List<String>> queryFilterMap = null;
        if (!TextUtils.isEmpty(mLink)) {
            queryFilterMap = buildQueryFromLink(mLink);
        }

        if (!TextUtils.isEmpty(mCatCode)) {
            // macau is compared case-sensitively, the other special codes ignoring case.
            if (mCatCode.equals("macau")) {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "deliverableRegions.deliverableRegion", "MO");
            } else if (mCatCode.equalsIgnoreCase("samedayhour")) {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "standardSameDayHour", ServerTimeUtils.getDDHHFromCurrentTimestamp());
            } else if (mCatCode.equalsIgnoreCase("ismainlandsameprice")) {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "isMainlandSamePrice", String.valueOf(true));
            } else {
                queryFilterMap = AlgoliaUtils.addFilterToMap(queryFilterMap, "category", mCatCode);
            }
        }

        if (!TextUtils.isEmpty(mKeyword)) {
            mSearchKeywordTv.setText(mKeyword);
        }

        // Searches start on the default product index; onIndexChange switches it.
        mSearchIndex = OCCSystemConfig.getDefaultProductIndex();

        // The panel is given the initial filters before the search so it shows them as selected.
        mFilterPanelFragment.setQueryFilter(queryFilterMap);
        onFilterChange(queryFilterMap);
    }

    /**
     * Builds the view: binds views, rebuilds the zone order, sets up the two-column grid, lazy
     * loading, the breadcrumb header and its clicks, the personal price listener, the header video
     * and the product adapter with its analytics callbacks, then starts the hot-featured and shop
     * searches. The product search itself starts in onCreateDelayed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_algolia_search_result,container,false);
        ButterKnife.bind(AlgoliaSearchResultFragment.this, v);
        setContentMenu();

        // The static zone list is rebuilt from the sorted zones each time a view is created.
        sZone0Code.clear();
        algoliaZoneDataArrayList = new ArrayList<>();
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(15,"thirteenlandmarks"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(0,"supermarket"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(1,"beautynhealth"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(12,"personalcarenhealth"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(8,"mothernbaby"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(6,"pets"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(16,"gadgetsandelectronics"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(3,"homenfamily"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(5,"housewares"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(4,"deals"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(7,"sportsntravel"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(9,"toysnbooks"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(2,"fashion"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(13,"finance"));
        algoliaZoneDataArrayList = ZoneUtils.getSortedZone(algoliaZoneDataArrayList);

        for (int i = 0; i< algoliaZoneDataArrayList.size(); i++){
            sZone0Code.add(algoliaZoneDataArrayList.get(i).getZoneName());
        }

        // The grid is set up only when the list has no layout manager yet.
        if (mProductRv.getLayoutManager() == null) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions the adapter marks as full-width take both columns; everything else
                    // takes one.
                    return getProductAdapter(AlgoliaSearchResultFragment.this).isGridTwoPosition(position) ? 2 : 1;
                }
            });
            mProductRv.setLayoutManager(mGridLayoutManager);
        }

        // Lazy loading asks for the next page near the end of the list, but not while the
        // no-result web view shows or a request is already running (mCalled).
        HKTVRecyclerViewScrollListener lazyListScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {

                if (displayingNoResultWebView(AlgoliaSearchResultFragment.this)) {
                    return;
                }
                if (!isCalled(AlgoliaSearchResultFragment.this)) {
                    setCalled(AlgoliaSearchResultFragment.this, true);
                    if(getProductAdapter(AlgoliaSearchResultFragment.this) != null) {
                        getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(true);
                        getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();
                    }

                    // The next page goes through the same search path as the first, with the
                    // current page and filters.
                    if (HKTVLibHostConfig.isKWSEnable()) {
                        runKWSSearch(AlgoliaSearchResultFragment.this, getCurrentPage(AlgoliaSearchResultFragment.this), getKeyword(AlgoliaSearchResultFragment.this), getCurrentQuery(AlgoliaSearchResultFragment.this), false);
                    } else {
                        runSearch(AlgoliaSearchResultFragment.this, getCurrentPage(AlgoliaSearchResultFragment.this), getKeyword(AlgoliaSearchResultFragment.this), getCurrentQuery(AlgoliaSearchResultFragment.this));
                    }
                }
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        lazyListScrollListener.setParallaxToggleMenu(true);
        // The offset 16 is the value of LAZY_LOAD_OFFSET.
        lazyListScrollListener.setOffSet(16);
        mProductRv.addOnScrollListener(lazyListScrollListener);

        // When scrolling stops, on-screen thumbnails start and batched impressions are sent.
        mProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    callPlayOnScreenProductThumbnailVideo(AlgoliaSearchResultFragment.this);
                    //invoke ping as soon as scroll stops
                    callPingBatchEvent(AlgoliaSearchResultFragment.this, getEcommProductBatchEventHandler(AlgoliaSearchResultFragment.this));
                }
            }
        });

        // The header is inflated with the list as parent for its layout params but not attached;
        // the adapter shows it as its header row, and its views are bound into mHeader.
        View headerView = inflater.inflate(R.layout.algolia_search_header_breadcrumb, mProductRv, false);
        headerView.setPadding(0,0,0,10);
        ButterKnife.bind(mHeader, headerView);

        if (mHeader.mBreadcrumbRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager breadcrumbLlm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false);
            mHeader.mBreadcrumbRv.setLayoutManager(breadcrumbLlm);
        }

        // A fresh breadcrumb list is shared with the adapter; the background task later replaces
        // the field and hands the new list over in onPostExecute.
        mBreadcrumbList = new ArrayList<>();
        mBreadcrumbAdapter = new AlgoliaBreadcrumbAdapter();
        mBreadcrumbAdapter.setBreadcrumbList(mBreadcrumbList);
        // A breadcrumb click replaces any selected category with the crumb's value and searches
        // again.
        mBreadcrumbAdapter.setItemClickedListener(new AlgoliaBreadcrumbAdapter.ItemClickedListener() {
            @Override
            public void itemClicked(AlgoliaFilterItem item) {
                if (getCurrentQuery(AlgoliaSearchResultFragment.this) == null) {
                    setCurrentQuery(AlgoliaSearchResultFragment.this, new HashMap<String, List<String>>());
                }
                if (getCurrentQuery(AlgoliaSearchResultFragment.this).get("category") != null) {
                    ((List) getCurrentQuery(AlgoliaSearchResultFragment.this).get("category")).clear();
                }
                String catItemValue = item.getFilterValue();
                setCurrentQuery(AlgoliaSearchResultFragment.this, AlgoliaUtils.addFilterToMap(getCurrentQuery(AlgoliaSearchResultFragment.this), "category", catItemValue));
                mFilterPanelFragment.setQueryFilter(getCurrentQuery(AlgoliaSearchResultFragment.this));
                onFilterChange(getCurrentQuery(AlgoliaSearchResultFragment.this));
            }
        });

        mHeader.mBreadcrumbRv.setAdapter(mBreadcrumbAdapter);

        if(mHeader.searchResultPPView != null) {
            mHeader.searchResultPPView.setListener(new SearchResultPersonalPriceView.PersonalPriceClickListener() {
                @Override
                public void onProductClick(OCCProduct product) {
                    openPdpNoStockOf(AlgoliaSearchResultFragment.this, product);
                }

                @Override
                public void onAddToCartClick() {
                }

                @Override
                public void onRequestLoadMore() {
                    // More personal price products load on request or scroll only when no batch is
                    // in flight and more remain.
                    if (!isPPPLoading(AlgoliaSearchResultFragment.this)) {
                        if (!isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                            callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment.this, getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                }

                @Override
                public void onScrollLoadMore() {
                    if (!isPPPLoading(AlgoliaSearchResultFragment.this)) {
                        if (!isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                            callFetchNextPersonalPriceBatch(AlgoliaSearchResultFragment.this, getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                }

                // See all broadcasts APP_OPEN_EXPLORE_HUB for another screen to handle.
                @Override
                public void onSeeAllClick() {
                    if(HKTVmallEvent.getInstance() != null){
                        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_OPEN_EXPLORE_HUB);
                    }
                }
            });
        }

        // The video is set up after mHeader is bound; its scroll listener reads the layout manager
        // only when the list scrolls.
        displayTvcVideoIfNeeded(getContext());

        // The adapter receives the decoded query string at creation time.
        mProductAdapter = new ProductListRecyclerAdapter(getActivity(),getQueryParamsString());
        // Stable ids let the list keep row state across notifyDataSetChanged.
        mProductAdapter.setHasStableIds(true);
        mProductAdapter.setHeaderView(headerView);
        // Wishlist, cart, notify-me and wishlist-list callbacks receive the keyword and screen
        // name for their events.
        DefaultAddWishlistHandler addWishlistHandler = new SearchAddWishlistHandler(getActivity(), getGAScreenName(), GA_CATEGORY_ID, mKeyword, false, null, null, null).asDefaultAddWishlistHandler();
        mProductAdapter.setAddWishlistHandler(addWishlistHandler);
        // Marketing label clicks open the promotion link, then record it with the purchase source
        // for purchased products, recently_viewed_local for other for-you products, nothing for
        // hot-featured wall products, and a shorter label otherwise.
        mProductAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {


                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                if (StringUtils.isNullOrEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }


                if (getActivity() == null) {
                    return;
                }


                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();


                String actionName = String.format("%s_marketing_label", getGAScreenName());
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else if (product.isMABSHotFeaturedWallProduct) {
                } else {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                }
            }

        });
        // Display-store clicks open the store link and record the store and SKU.
        mProductAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct product, String url) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }


                if (getActivity() == null) {
                    return;
                }


                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

                String actionName = String.format("officialWebsiteAffiliate", getGAScreenName());
                GTMUtils.gaEventBuilder(actionName)
                        .setCategoryId("display_store")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getStoreId(),"undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_")

                        )
                        .ping(getActivity());
            }
        });

        mProductAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
                handlePickLabelClick(getActivity(), getGAScreenName(), product, pickLabelPromoDetail);
            }
        });

        // The impression list name includes the keyword, e.g. keyword_search_result_tea.
        mProductAdapter.setPingListName(String.format("%s_result_%s", getGAScreenName(), mKeyword));
        mProductAdapter.setAddCartCallback(new SearchAddCartCallback(getActivity(), getGAScreenName(), GA_CATEGORY_ID, mKeyword));

        // BMSM add-to-cart events carry keyword, category, SKU, position, quantity and MABS id,
        // with the same purchased and for-you split as the other callbacks.
        mProductAdapter.setAddCartBMSMCallback(new ProductListAdapter.AddCartBMSMCallback() {
            @Override
            public void onAction(OCCProduct product, int itemPosition, int quantity) {

                String action = String.format("%s_add_to_cart_bmsm", getGAScreenName());
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                }
            }
        });

        mProductAdapter.setAddNotiftMeCallback(new SearchNotifyMeCallback(getActivity(), getGAScreenName(), GA_CATEGORY_ID, mKeyword, mAlgoliaInsights, mCurrentAlgoliaProductSearchQueryId));

        mProductAdapter.setAddWistlistCallback(new SearchAddWishListCallback(getActivity(), getGAScreenName(), GA_CATEGORY_ID, mKeyword));

        // Promotion clicks open the first promotion the product has, in the order threshold,
        // bundle, perfect partner, then bulky purchase via the product page.
        mProductAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {

                if (product == null) {
                    return;
                }

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    SearchResultFragment spSearchFragment = new SearchResultFragment();
                    spSearchFragment.searchPromotion(product.getThresholdPromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, spSearchFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
                    BundlePromotionFragment newFragment = new BundlePromotionFragment();
                    newFragment.setPromoCode(product.getBundlePromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, newFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
                    PerfectPartnerPromotionFragment newFragment = new PerfectPartnerPromotionFragment();
                    newFragment.setPromoCode(product.getPerfectPartnerPromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, newFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
                }
                // The event adds the purchase source id for purchased products,
                // recently_viewed_local for other for-you products and nothing else otherwise.
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false")
                            )
                            .ping(getActivity());

                }
            }
        });

        // Product clicks open the product page and send a GA event, an ecommerce click and a Kafka
        // select-item event; the ecommerce list id is the MABS id when present. Insights click
        // events are sent only without KWS.
        mProductAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {

                openPdpNoStockOf(AlgoliaSearchResultFragment.this, product);

                String action = String.format("%s_pdp", getGAScreenName());
                String listName = StringUtils.join("_", getGAScreenName(), "result");
                String listId = String.format("%s_%s", getGAScreenName(), String.format("result_%s", getKeyword(AlgoliaSearchResultFragment.this)));
                String extraListId = StringUtils.getFirstNonEmptyString(product.getMabsid(), listId);
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57(product.getPurchasedSourceId())
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57("recently_viewed_local")
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                } else {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                }

                if(getAlgoliaInsights(AlgoliaSearchResultFragment.this) != null && !HKTVLibHostConfig.isKWSEnable()) {
                    getAlgoliaInsights(AlgoliaSearchResultFragment.this).clickedAfterSearch("keyword_search_sku", getCurrentAlgoliaProductSearchQueryId(AlgoliaSearchResultFragment.this),
                            new EventObjects.IDs(Collections.singletonList(product.getAlgoliaObjectID())),
                            Collections.singletonList(productIndexPosition)
                    );
                }
            }
        });

        mProductAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                String listId = String.format("result_%s", getKeyword(AlgoliaSearchResultFragment.this));
                String extraListId = StringUtils.getFirstNonEmptyString(product.getMabsid(), String.format("%s_%s", getGAScreenName(), listId));
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57(product.getPurchasedSourceId())
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, product.getPurchasedSourceId(), extraListId, "");
                } else if (product.isForYouProduct) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57("recently_viewed_local")
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "recently_viewed_local", extraListId, "");
                } else if (!TextUtils.isEmpty(product.getMabsid())) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "", StringUtils.join("_", "keyword_search_result", getKeyword(AlgoliaSearchResultFragment.this)), "");
                } else {
                    addProductImpression(AlgoliaSearchResultFragment.this, extraListId, product, productIndexPosition);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "", extraListId, "");
                }
            }
        });
        AlgoliaSearchResultFragmentExtKt.initAdapterCallback(getFragmentActivity(), mProductAdapter);
        if(getActivity() != null && getActivity().getApplication() instanceof HKTVmall){
            mProductAdapter.setThumbnailVideoCache(((HKTVmall) getActivity().getApplication()).getSkuThumbnailVideoCache());
        }
        mProductAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {
            @Override
            public void OnThumbnailVideoEnded(ExoPlayer viewPlayer) {
                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    mProductRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPlayer.seekTo(0L);
                            viewPlayer.play();
                        }
                    }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
                }
            }
        });

        mProductAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
            @Override
            public void onLeaderboardBannerClick(String keyword, String imageUrl) {
                GTMUtils.gaEventBuilder(StringUtils.join("_", "search_result", "top_sku_label"))
                        .setCategoryId(GA_CATEGORY_ID)
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(StringUtils.join("|", keyword, imageUrl), "NA")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onStoreClick(String storeName) {

                GTMUtils.gaEventBuilder(StringUtils.join("_", "search_result", "store"))
                        .setCategoryId(GA_CATEGORY_ID)
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(storeName,"NA")
                        )
                        .ping(getActivity());
            }
        });
        mProductAdapter.setOnEverutsClickListener(type -> this.onEverutsPlaceholderClick(type));

        mProductRv.setAdapter(mProductAdapter);

        if(OCCSystemConfig.MABS_HOT_FEATURED_LIST_ENABLE && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION > -1
                && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER > -1 && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_MAX_SKU_NUMBER > 3
                && TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_CUSTOMER_GROUP))
            mabsHotFeaturedSearch(0, mKeyword, null, null);
        if(OCCSystemConfig.SHOPS_ENABLED && HKTVmallHostConfig.LITTLEMALL_BANNER_POSITION > 0) {
            if(HKTVLibHostConfig.isKWSEnable())
                shopSearchKWS(0, mKeyword, null);
            else
                shopsSearch(0, mKeyword, null);
        }

        ZoneUtils.setLastSeenToDefault();

        GTMUtils.screenViewEventBuilder(String.format("%s_%s", getGAScreenName(), StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA"))).ping(getActivity());

        return v;

    }

    @Override
    public void onDestroy() {
        AlgoliaSearchResultFragmentExtKt.freeAdapterCallBack(mProductAdapter);
        if (mTvc2025ExoPlayer != null) {
            mTvc2025ExoPlayer.release();
            mTvc2025ExoPlayer = null;
        }
        if (mTvc2025EventListener != null) {
            HKTVmallEvent.getInstance().removeListener(mTvc2025EventListener);
        }

        super.onDestroy();
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
        if (caller == mUnLimitedAdditionalOrderInfoCaller) {
            UnlimitedAddOnBannerHelper unlimitedAddOnBannerHelper = UnlimitedAddOnBannerHelper.getInstance();
            if (unlimitedAddOnBannerHelper != null) {
                unlimitedAddOnBannerHelper.setUnlimitedAddOnBanner(null);
                HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_UNLIMITED_ADD_ON_BANNER);
            }
        }
    }

    @Override
    public void onFilterCategoryClick(String selectedCategory) {
        String screenName = String.format(
                "%s_category_filter", getGAScreenName());
        String categoryId = GA_CATEGORY_ID;
        String labelId1 = StringUtils.getFirstNonEmptyString(selectedCategory, "NA");
        String labelId2 = StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId1, labelId2)
                .ping(getActivity());
    }

    @Override
    public void onFilterChange(Map<String, List<String>> query) {
        resetBannerView();
        mKeyword = mSearchKeywordTv.getText().toString();
        mProductAdapter.setBmsmItemOpened(-1);
        if (HKTVLibHostConfig.isKWSEnable()) {
            performKWSSearch(0, mKeyword, query, false);
        } else {
            performSearch(0, mKeyword, query);
        }
        mabsHotFeaturedSearch(0, mKeyword, null, query);
    }

    @Override
    public void onIndexChange(String searchIndex, String sortCode) {
        mSearchIndex = searchIndex;
        mBreadcrumbList.clear();
        mProductAdapter.setBmsmItemOpened(-1);
        mCurrentPage = 0;
        mCalled = false;
        if (HKTVLibHostConfig.isKWSEnable()) {
            mSortCode = sortCode;
            performKWSSearch(0, mKeyword, mCurrentQuery, true);
        } else {
            performSearch(0, mKeyword, mCurrentQuery);
        }
        mabsHotFeaturedSearch(0, mKeyword, sortCode, null);
        if (!HKTVLibHostConfig.isKWSEnable()) {
            shopsSearch(0, mKeyword, sortCode);
        }
        String screenName = String.format(
                "%s_sorter", getGAScreenName());
        String categoryId = GA_CATEGORY_ID;
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(StringUtils.getFirstNonEmptyString(sortCode, "NA"),
                        StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA"))
                .ping(getActivity());

    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mUnLimitedAdditionalOrderInfoCaller)) {
            mUnLimitedAdditionalOrderInfoParser.parseLast(mBundle);
        }
    }

    @Override
    public void onTopmost() {
        super.onTopmost();
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        stopWholeThumbnailVideo();
        if (mTvc2025ExoPlayer != null) {
            mTvc2025ExoPlayer.pause();
        }
        if (mTvc2025ShowCountTimer != null) {
            mTvc2025ShowCountTimer.cancel();
        }
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        playOnScreenProductThumbnailVideo();
        if (mTvc2025ExoPlayer != null && isOnTopmost()) {
            RecyclerView.LayoutManager layoutManager = mProductRv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visibleId = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Resume the video only while the list is scrolled to the top
                if (visibleId == 0) {
                    mTvc2025ExoPlayer.play();
                }
                startTvcVideoDisplayCountTimer(false);
            }
        }
    }

    @OnClick
    protected void openFilterPanel() {
        mFilterPanelFragment.setOnFilterChangeListener(this);
        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                mFilterPanelFragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        String screenName = String.format("%s_filter_start", getGAScreenName());
        String categoryId = GA_CATEGORY_ID;
        String labelId = StringUtils.getFirstNonEmptyString(mKeyword, "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId)
                .ping(getActivity());
    }

    @OnClick
    protected void openSortPanel() {
        mSortPanelFragment.setSortClickListener(this);
        mSortPanelFragment.setCurrentIndex(mSearchIndex);
        FragmentUtils.transaction(
                getActivity().getFragmentManager(),
                ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                mSortPanelFragment,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right);

        String screenName = String.format("%s_sorter_start", getGAScreenName());
        String categoryId = GA_CATEGORY_ID;
        String labelId = StringUtils.getFirstNonEmptyString(mKeyword, "NA");
        GTMUtils.gaEventBuilder(screenName)
                .setCategoryId(categoryId)
                .setLabelId(labelId)
                .ping(getActivity());
    }

    // Splits the hits into MABS-ranked, pinned and remaining products
    public void processSearchResultData(AlgoliaDataResult algoliaDataResult, List<AlgoliaData> mabsList, List<AlgoliaData> displayedProducts, List<AlgoliaData> pinDataList) {
        if (algoliaDataResult != null && algoliaDataResult.hitAlgoliaData != null) {
            Map mabsBeans = Optional.ofNullable(algoliaDataResult.userData)
                    .filter(userBeanList -> !userBeanList.isEmpty())
                    .map(userBeanList -> userBeanList.get(0))
                    .map(userBean -> userBean.mabsData)
                    .orElse(Collections.emptyMap());
            List pinData = Optional.ofNullable(algoliaDataResult.pinData)
                    .orElse(Collections.emptyList());
            boolean useMabs = !mabsBeans.isEmpty();
            for (AlgoliaData prod : algoliaDataResult.hitAlgoliaData) {
                String id = prod.getAlgoliaObjectID();
                if (StringUtils.isNullOrEmpty(id)) {
                    continue;
                }

                AlgoliaMabsDataBean mabs = null;
                if (useMabs) {
                    mabs = (AlgoliaMabsDataBean) mabsBeans.get(id);

                    if (mabs != null) {
                        uniqueObjectID.add(mabs.objectId);
                        prod.setAlgoliaMabsPosition(mabs.position);
                        prod.setAlgoliaObjectID(mabs.objectId);
                        prod.setMabsid(mabs.mabsRefId);
                        mabsList.add(prod);
                        continue;
                    }
                }
                boolean pinned = false;
                for (MarketingPinData pin : (List<MarketingPinData>) pinData) {
                    if (!StringUtils.isNullOrEmpty(pin.id)) {
                        if (pin.id.equalsIgnoreCase(id)) {
                            int pinPosition = pin.position;
                            if (pinPosition > 0) {
                                prod.setPinDataPosition(pinPosition);
                                pinDataList.add(prod);
                                pinned = true;
                                break;
                            }
                        }
                    }
                }
                if (!pinned) {
                    displayedProducts.add(prod);
                }
            }

            mabsList.sort(Comparator.comparingInt(OCCProduct::getAlgoliaMabsPositionFromZero));
            pinDataList.sort(Comparator.comparingInt(OCCProduct::getPinDataPosition));
        }
    }

    @OnClick
    protected void reportNoResult() {
        SearchWriteCommentFragment frag = new SearchWriteCommentFragment();
        frag.setQuery(getQueryParamsString());
        FragmentUtils.transaction(
                this.getFragmentManager(),
                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID,
                frag,
                true, false,
                R.anim.slide_in_from_bottom,
                R.anim.slide_out_to_bottom);
    }

    public void setBackUpCategory(String backupCategory) {
        mBackupBannerCategory = backupCategory;
    }

    public void setBannerCategory(String category) {
        mBannerCategory = category;
    }

    public void setCatCode(String catCode) {
        mCatCode = catCode;
    }

    public int setDisplayList(List<AlgoliaData> occProductList, boolean isAddInBanner, Set<String> catCodePrefixList, HashSet<String> addedSet, List<AlgoliaData> productList, int tempBannerProductSize) {
        List<AlgoliaData> tempBannerList = new ArrayList<>();
        int productSize = 0;
        AlgoliaData product = null;
        String catCode;
        String tempCatCode;
        if (catCodePrefixList == null || !isAddInBanner) {
            tempBannerList.addAll(productList);
        } else {
            // Keep only products whose primary category code starts with one of the given prefixes
            for (Iterator prodIt = productList.iterator(); prodIt.hasNext(); product = null) {
                product = (AlgoliaData) prodIt.next();
                if (product != null && product.getPrimaryCatCode() != null) {
                    catCode = product.getPrimaryCatCode();
                    tempCatCode = catCode.substring(0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_CATE_LOOKUP_CHAR);
                    if (catCodePrefixList.contains(tempCatCode)) {
                        tempBannerList.add(product);
                    }
                }
            }
        }
        for (AlgoliaData algoliaData : tempBannerList) {
            if (!addedSet.contains(algoliaData.getAlgoliaObjectID()) && productSize < tempBannerProductSize) {
                occProductList.add(algoliaData);
                addedSet.add(algoliaData.getAlgoliaObjectID());
                productSize++;
            }
        }
        return productSize;
    }

    public void setForYouProduct(AlgoliaDataResult forYouProduct) {
        mForYouProduct = forYouProduct;
    }

    public void setKeyword(String query) {
        mKeyword = query;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setReferrer(Referrer referrer) {
        mReferrer = referrer;
    }

    public void setupAlgoliaPromoBanner(boolean bPrimary, final CategoryPromotionBanner promotionBanner, @Nullable String keywordDeliveryId, boolean bKeywordPrimary) {
        boolean needShowTimer = false;
        String promotionType = bPrimary ? "search_result_banner" : "search_result_banner_a";
        String startTime = null;
        String endTime = "";
        if (promotionBanner != null && mHeader != null) {
            if (!StringUtils.isNullOrEmpty(promotionBanner.imageUrl)
             || !StringUtils.isNullOrEmpty(promotionBanner.tcLink)
             || !StringUtils.isNullOrEmpty(promotionBanner.promoTitle)
             || !StringUtils.isNullOrEmpty(promotionBanner.promoDetails)) {
                mHeader.algoliaBannerView.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isNullOrEmpty(promotionBanner.imageUrl)) {
                mHeader.mCategoryPromotionBanner.setVisibility(View.VISIBLE);
                HKTVImageUtils.loadImage(OCCUtils.getImageLink(promotionBanner.imageUrl), mHeader.mCategoryPromotionBanner, 500);

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "keyword_banner_a")
                        .addPromotion(StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"), "top")
                        .ping(getActivity());

                KafkaUtils.pingPromotion(getContext(), true, promotionType, "", KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", mKeyword, promotionBanner.promoTitle), 1,  promotionBanner.getMabsRefId(), promotionBanner.bannerUrl));
            } else {
                mHeader.mCategoryPromotionBanner.setVisibility(View.GONE);
            }
            mHeader.mCategoryPromotionTitle.setText(promotionBanner.promoTitle);
            mHeader.mCategoryPromotionDescription.setText(promotionBanner.promoDetails);
            mHeader.mCategoryPromotionTitle.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.promoTitle) ? View.GONE : View.VISIBLE);
            mHeader.mCategoryPromotionDescription.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

            if(StringUtils.isNullOrEmpty(promotionBanner.tcLink)) mHeader.mCategoryPromotionTC.setVisibility(View.GONE);
            else mHeader.mCategoryPromotionTC.setVisibility(View.VISIBLE);

            mHeader.mCategoryPromotionContentLayout.setVisibility(StringUtils.isNullOrEmpty(promotionBanner.tcLink) && StringUtils.isNullOrEmpty(promotionBanner.promoTitle) && StringUtils.isNullOrEmpty(promotionBanner.promoDetails) ? View.GONE : View.VISIBLE);

            HeaderBreadcrumb.setCategoryPromotionBannerClickHandler(mHeader, new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(promotionBanner.bannerUrl)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.bannerUrl);
                    DeeplinkExecutor.Create(activity, parser).setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder(String.format("%s_banner_a", getGAScreenName()))
                            .setCategoryId(GA_CATEGORY_ID)
                            .setLabelId(StringUtils.isNullOrEmpty(promotionBanner.getMabsRefId()) ? "mabs_false" : "mabs_" + promotionBanner.getMabsRefId(), StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"))
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "keyword_banner_a")
                            .addPromotion(StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"), "top")
                            .ping(getActivity());

                    KafkaUtils.pingPromotion(getContext(), false, promotionType, "", KafkaUtils.getItemsForSingleItemPromotion(StringUtils.join(" | ", getKeyword(AlgoliaSearchResultFragment.this), promotionBanner.promoTitle), 1,  promotionBanner.getMabsRefId(), promotionBanner.bannerUrl));
                }
            });

            HeaderBreadcrumb.setCategoryPromotionTCClickHandler(mHeader, new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                        return;
                    }

                    if (StringUtils.isNullOrEmpty(promotionBanner.tcLink)) {
                        return;
                    }

                    DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.tcLink);
                    new DeeplinkExecutor(activity, parser) {
                        @Override
                        public boolean gotoBrowser() {
                            InAppBrowserFragment fragment = new InAppBrowserFragment();
                            fragment.setLink(promotionBanner.tcLink);
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_BROWSEROVERLAY_CONTAINER, ContainerUtils.S_BROWSEROVERLAY_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                            return true;
                        }
                    }.setAllowExternalBrowser(true).execute();
                }
            });
        }
        else {
            mHeader.algoliaBannerView.setVisibility(View.GONE);
        }

        mHeader.m3PLBannerUnlimitedAddOn.setVisibility(View.GONE);
        if (mHeader != null
                && mHeader.tvcVideoContainer.getVisibility() == View.GONE &&
                !TextUtils.isEmpty(keywordDeliveryId)) {
            DeliveryLabel deliveryLabelDetail = null;
            DeliveryLabel deliveryMethodDetail = null;
            DeliveryLabel multiDeliveryLabelDetail = null;
            if (!TextUtils.isEmpty(keywordDeliveryId) && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW && bKeywordPrimary) {
                bannerURL = null;
                deliveryLabelDetail = DeliveryLabelHelper.getDetailFromTable(keywordDeliveryId);
                deliveryMethodDetail = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(keywordDeliveryId);
                multiDeliveryLabelDetail = DeliveryLabelHelper.getMultiDeliveryLabelDetailFromTable(keywordDeliveryId);
                isUnlimitedAddOnBanner = false;

                String bannerClickThroughUrl = null;

                if (keywordDeliveryId.equalsIgnoreCase(ALL) && OCCSystemLocalization.ALL_LABEL_BANNER != null) {
                    SearchResultBannerA.SystemLocalizationBanner banner = SearchResultBannerA.SystemLocalizationBanner.Companion.fromOCCSystemLocalization();
                    bannerURL = banner.getImageUrl();
                    startTime = banner.getStartTime();
                    endTime = banner.getEndTime();
                    bannerClickThroughUrl = banner.getClickThroughUrl();

                    // Clear preference
                    if (keywordBannerObj != null) {
                        HKTVmallPreference.setAndCommit("IS_PREV_SHOWN_UNLIMITED_BANNER", false);
                    }
                } else if (deliveryMethodDetail != null) {
                    if (!TextUtils.isEmpty(deliveryMethodDetail.bannerURL)) {
                        bannerURL = deliveryMethodDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(deliveryMethodDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = deliveryMethodDetail.bannerClickUrl;
                    }
                    startTime = "";
                } else if (deliveryLabelDetail != null) {
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerStartTime)) {
                        startTime = deliveryLabelDetail.bannerStartTime;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerEndTime)) {
                        endTime = deliveryLabelDetail.bannerEndTime;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerURL)) {
                        bannerURL = deliveryLabelDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(deliveryLabelDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = deliveryLabelDetail.bannerClickUrl;
                    }
                } else if (keywordDeliveryId.equalsIgnoreCase("isUnlimitedAddon")){
                    if (mHeader != null && mHeader.m3PLBannerUnlimitedAddOn != null) {
                        mHeader.m3PLBannerUnlimitedAddOn.setVisibility(View.VISIBLE);

                        bannerURL = HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_BACKGROUND, "");
                        String logoUrl = OCCUtils.getImageLink(HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_LOGO, ""));
                        String firstSlogan = HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN, new ArrayList<String>()).get(0);
                        String secondSlogan = HKTVmallPreference.get(HKTVmallPreference.KEY_KWS_UNLIMITED_ADD_ON_BANNER_SLOGAN, new ArrayList<String>()).get(1);

                        if (!StringUtils.isNullOrEmpty(firstSlogan) && mHeader.m3PLBannerUnlimitedAddOnFirstSlogan != null) {
                            mHeader.m3PLBannerUnlimitedAddOnFirstSlogan.setText(firstSlogan);
                        }
                        if (!StringUtils.isNullOrEmpty(secondSlogan) && mHeader.m3PLBannerUnlimitedAddOnSecondSlogan != null) {
                            mHeader.m3PLBannerUnlimitedAddOnSecondSlogan.setText(secondSlogan);
                        }


                        // The cart banner, when present, overrides the stored background, slogans and logo
                        if (UnlimitedAddOnBannerHelper.getInstance() != null &&
                                UnlimitedAddOnBannerHelper.getInstance().getUnlimitedAddOnBanner() != null){
                            GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner barnerObj = UnlimitedAddOnBannerHelper.getInstance().getUnlimitedAddOnBanner().getCartBanner();
                            if (barnerObj != null) {
                                if (!StringUtils.isNullOrEmpty(barnerObj.getImageUrl())) {
                                    bannerURL = barnerObj.getImageUrl();
                                }
                                if (barnerObj.getSlogans() != null) {
                                    String firstSloganSaved = barnerObj.getSlogans().get(0);
                                    String secondSloganSaved  = barnerObj.getSlogans().get(1);
                                    if (!StringUtils.isNullOrEmpty(firstSloganSaved)) {
                                        mHeader.m3PLBannerUnlimitedAddOnFirstSlogan.setText(firstSloganSaved);
                                    }
                                    if (!StringUtils.isNullOrEmpty(secondSloganSaved)) {
                                        mHeader.m3PLBannerUnlimitedAddOnSecondSlogan.setText(secondSloganSaved);
                                    }
                                }
                                if (!StringUtils.isNullOrEmpty( barnerObj.getLogoUrl())) {
                                    logoUrl = barnerObj.getLogoUrl();
                                }

                            }

                        }

                        HKTVImageUtils.loadImage(logoUrl, mHeader.m3PLBannerUnlimitedAddOnLogo);
                    }
                } else if (multiDeliveryLabelDetail != null) {
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerStartTime)) {
                        startTime = multiDeliveryLabelDetail.bannerStartTime;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerEndTime)) {
                        endTime = multiDeliveryLabelDetail.bannerEndTime;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerURL)) {
                        bannerURL = multiDeliveryLabelDetail.bannerURL;
                    }
                    if (!TextUtils.isEmpty(multiDeliveryLabelDetail.bannerClickUrl)) {
                        bannerClickThroughUrl = multiDeliveryLabelDetail.bannerClickUrl;
                    }
                } else {
                    // Toggle the previously-shown flag
                    boolean lastDisplayedBannerhashcode = HKTVmallPreference.get("IS_PREV_SHOWN_UNLIMITED_BANNER", false);
                    HKTVmallPreference.setAndCommit("IS_PREV_SHOWN_UNLIMITED_BANNER", !lastDisplayedBannerhashcode);
                }

                if (!TextUtils.isEmpty(endTime)){
                    needShowTimer = mHeader.bannerCDV.setData(startTime, endTime, R.color.white);
                } else {
                    mHeader.bannerCDV.noTimerNeedPreAction();
                }

                if (!TextUtils.isEmpty(bannerURL)) {
                    boolean finalNeedShowTimer = needShowTimer;
                    HKTVImageUtils.loadImage(OCCUtils.getImageLink(bannerURL), mHeader.m3PLBanner, new HKTVImageLoader.DraweeViewImageListener() {
                        @Override
                        public void onImageFailed(String id) {
                            callResetBannerView(AlgoliaSearchResultFragment.this);
                        }

                        @Override
                        public void onImageLoaded(String id, ImageInfo image) {
                            if (!TextUtils.isEmpty(getBannerURL(AlgoliaSearchResultFragment.this))) {
                                ((RelativeLayout.LayoutParams)getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                vTopDivider.setVisibility(View.GONE);
                                getHeader(AlgoliaSearchResultFragment.this).ViewOverlap3PLBanner.setVisibility(View.GONE);
                                getHeader(AlgoliaSearchResultFragment.this).vTopDividerBelowBanner.setVisibility(View.VISIBLE);

                                if (finalNeedShowTimer && !unlimitedAddOnBanner(AlgoliaSearchResultFragment.this)) {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.VISIBLE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.startCountDown();
                                } else if (finalNeedShowTimer && unlimitedAddOnBanner(AlgoliaSearchResultFragment.this)) {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.VISIBLE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.startCountDown();
                                } else {
                                    getHeader(AlgoliaSearchResultFragment.this).bannerCDV.setVisibility(View.GONE);
                                    getHeader(AlgoliaSearchResultFragment.this).unlimitedAddOnBannerCDV.setVisibility(View.GONE);
                                }

                                if(getHeader(AlgoliaSearchResultFragment.this).m3PLBanner != null && getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController() != null && getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController().getAnimatable() != null) {
                                    getHeader(AlgoliaSearchResultFragment.this).m3PLBanner.getController().getAnimatable().start();
                                }

                                KafkaUtils.pingPromotion(getActivity(), true, "keyword_search_filter_banner", "", KafkaUtils.getItemsForSingleItemPromotion(String.format("%s | %s", StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"), StringUtils.getFirstNonEmptyString(keywordDeliveryId, "undefined_AA")), 1, "", StringUtils.getValue(getBannerURL(AlgoliaSearchResultFragment.this))));
                            }
                        }
                    });
                    if (!TextUtils.isEmpty(bannerClickThroughUrl)) {
                        mHeader.m3PLBanner.setOnClickListener(new OnBannerAClickListener(getActivity(), mKeyword, bannerClickThroughUrl, keywordDeliveryId));
                    } else {
                        mHeader.m3PLBanner.setOnClickListener(null);
                    }
                }else {
                    resetBannerView();
                }
            }
        } else {
            resetBannerView();
        }

    }

  public static class HeaderBreadcrumb {
    @BindView(R.id.rvBreadcrumb)
    protected RecyclerView mBreadcrumbRv;

    @BindView(R.id.ll3PL)
    RelativeLayout ll3PL;
    @BindView(R.id.unlimitedAddOnBannerFirstLineText)
    TextView m3PLBannerUnlimitedAddOnFirstSlogan;
    @BindView(R.id.unlimitedAddOnBannerSecondLineText)
    TextView m3PLBannerUnlimitedAddOnSecondSlogan;
    @BindView(R.id.iv3PLBanner)
    SimpleDraweeView m3PLBanner;
    @BindView(R.id.unlimitedAddOnCountdownView)
    UnlimitedAddOnCountdownView unlimitedAddOnBannerCDV;
    @BindView(R.id.iv3PLBannerUnlimitedAddOnLogo)
    ImageView m3PLBannerUnlimitedAddOnLogo;
    @BindView(R.id.ll3PLBannerUnlimitedAddOn)
    LinearLayout m3PLBannerUnlimitedAddOn;
    @BindView(R.id.ViewOverlap3PLBanner)
    View ViewOverlap3PLBanner;

    // Personal Price banner
    @BindView(R.id.searchResultPersonalPriceView)
    SearchResultPersonalPriceView searchResultPPView;

    // Category promotion
    @BindView(R.id.ivBanner)
    ImageView mCategoryPromotionBanner;
    @BindView(R.id.tvTitle)
    HKTVTextView mCategoryPromotionTitle;

    @BindView(R.id.tvDescription)
    HKTVTextView mCategoryPromotionDescription;

    @BindView(R.id.tvTC)
    HKTVTextView mCategoryPromotionTC;

    @BindView(R.id.llContent)
    View mCategoryPromotionContentLayout;

    @BindView(R.id.tvcVideoContainer)
    ConstraintLayout tvcVideoContainer;

    @BindView(R.id.tvcVideoOverlay)
    TvcSearchVideoOverlay tvcSearchVideoOverlay;

    @BindView(R.id.tvcVideoView)
    CenterCropVideoView tvcVideoView;

    @BindView(R.id.algoliaBannerView)
    View algoliaBannerView;

    @BindView(R.id.vTopDividerBelowBanner)
    View vTopDividerBelowBanner;

    @BindView(R.id.bannerCDV)
    BannerCountDownView bannerCDV;

    @OnClick
    public void algoliaBannerContentOnClick() {
      if (mCategoryPromotionTCClickHandler != null) mCategoryPromotionTCClickHandler.run();
    }

    @OnClick
    public void algoliaBannerOnClick() {
      if (mCategoryPromotionBannerClickHandler != null)
        mCategoryPromotionBannerClickHandler.run();
    }

    private Runnable mCategoryPromotionBannerClickHandler;

    static void setCategoryPromotionBannerClickHandler(HeaderBreadcrumb headerBreadcrumb, Runnable runnable) {
      headerBreadcrumb.mCategoryPromotionBannerClickHandler = runnable;
    }

    private Runnable mCategoryPromotionTCClickHandler;

    static void setCategoryPromotionTCClickHandler(HeaderBreadcrumb headerBreadcrumb, Runnable runnable) {
      headerBreadcrumb.mCategoryPromotionTCClickHandler = runnable;
    }

  }
}
