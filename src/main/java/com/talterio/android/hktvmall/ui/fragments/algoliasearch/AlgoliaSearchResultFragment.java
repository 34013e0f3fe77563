package com.talterio.android.hktvmall.ui.fragments.algoliasearch;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.lifecycle.p_2;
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

import r6.b_2;
import rc.n1_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    private static final String TAG = "AlgoliaSearchResultFragment";

    private static final String GA_SCREENNAME = "keyword_search";
    private static final String GA_CATEGORY_ID = "search_result";

    public static final String GA_SHOP_BANNER_CATEGORY_ID = "theplace";

    private static final String ALL = "ALL";

    /**
     * Each product page requests 20 hits. LAZY_LOAD_OFFSET, at 16, is smaller than a page, so the
     * next page can be triggered before the last row of the current one is shown.
     */
    private static final int HITS_PER_PAGE = 20;
    protected static final int LAZY_LOAD_OFFSET = 16;
    private static final int PURCHASED_AND_RECENTLY_SKU_COUNT = 2;

    /**
     * The order of this list sets the display order of zones in buildCategoryList, and membership
     * decides whether a category gets the zone prefix.
     */
    private static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket","beautynhealth","fashion","homenfamily","deals"));

    /**
     * This list is parallel to sQueryParamsName. Entries at the same index pair an Algolia facet
     * name with its query parameter name, e.g. "sellingPrice" at index 5 pairs with "price". Keep
     * both lists the same length and order.
     */
    private static final List<String> sFacetFilterList = Arrays.asList("category", "deliverableRegions.deliverableRegion", "brand", "countryOfOrigin", "color", "sellingPrice");
    private static final List<String> sQueryParamsName = Arrays.asList("category", "deliverableRegions.deliverableRegion", "brand", "countryOfOrigin", "color", "price");

    /**
     * The minimum product count for the MABS banner depends on the search type: 2 for a keyword
     * search and 4 otherwise.
     */
    private static final int MIN_NUM_MABS_BANNER_KEYWORD_SEARCH_RESULT_PRODUCT = 2;
    private static final int MIN_NUM_MABS_BANNER_SEARCH_RESULT_PRODUCT = 4;

    private AlgoliaSearchResultViewModel viewModel;

    @BindView
    protected Button mFilterBtn;
    @BindView
    protected Button mSortBtn;

    @BindView
    protected View mflEverutsWeb;

    @BindView
    protected View vTopDivider;

    @BindView
    protected View mNoSearchResultBlock;
    @BindView
    protected View mNoResultKeywordSuggestion;
    @BindView
    protected View mNoResultFilterSuggestion;
    @BindView
    protected View mClearFilterBtn;

    @BindView
    protected LabelFilterView lfView;

    private View mBottom;

    private boolean mCalled;
    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;

    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();
    AlgoliaSearchSortPanelFragment mSortPanelFragment = new AlgoliaSearchSortPanelFragment();

    private b_2 mAlgoliaInsights;

    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();
    private AlgoliaUtils mShopsUtils = AlgoliaUtils.shopsInitialize();
    private AlgoliaUtils mMABSFeaturedUtils = AlgoliaUtils.mabsHotFeaturedListInitialize();

    private ProductListRecyclerAdapter mProductAdapter;

    private AlgoliaBreadcrumbAdapter mBreadcrumbAdapter;

    @BindView
    protected RecyclerView mProductRv;

    private String mKeyword;

    private Referrer mReferrer;

    private int mTargetCategoryLevel = -1;
    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();

    private String selectItemDeliveryLabelCode = null;
    private boolean isHasDeliveryLabelHour = false;
    private boolean isHasDeliveryMethod = false;
    private boolean isQueryFilterMapHasDeliveryLabel = false;

    private boolean isAggregationHasUnlimitedAddon = false;
    private boolean isUnlimitedAddonHasHits = false;
    private boolean isHaveSelectedItem = false;
    private boolean isHaveMultipleSelected = false;
    private boolean isMallAlgoliaCallCompleted = false;
    private boolean isShopAlgoliaCallCompleted = false;
    private boolean isMABSHotFeaturedAlgoliaCallCompleted = false;

    private List<String> foundContain_ddHH_indexList = new ArrayList<>();

    private boolean isShowExpressLabel = false;

    private String bannerURL = null;
    @BindView
    protected TextView mSearchKeywordTv;

    private boolean isUnlimitedAddOnBanner = false;

    //Algolia Filter Label
    private List<AlgoliaFilterItem> labelFilterDisplayList = new ArrayList<>();
    //Algolia Filter Region Item (label view)
    private List<AlgoliaFilterItem> regionFacetFilterList = new ArrayList<>();
    //Algolia Filter Express Item (label view) list
    private List<List<AlgoliaFilterItem>> deliveryAlgoliaFilterItemList = new ArrayList<>();
    //Algolia Filter Purchase(MOP) Item (label view) list
    private List<List<AlgoliaFilterItem>> methodAlgoliaFilterItemList = new ArrayList<>();

    private int mCurrentPage = 0;

    /**
     * These insertion indexes use -1 to mean the matching product block is not placed in the list.
     */
    private int mForYouResultIndex = -1;
    private int mPurchasedIndex = -1;
    private int mThirdPartyLogisticIndex = -1;
    private int mThirdPartyLogisticsWarehouseIndex = -1;
    private int mPriorSkuIndex = -1;

    private String mCatCode;
    private String mLink;
    private String mSearchIndex;

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();
    private Map<String, List<String>> mEESECurrentQuery = new HashMap<>();
    private Map<String, List<String>> mSHOPSCurrentQuery = new HashMap<>();
    private String mCurrentAlgoliaIndexName;
    private String mCurrentAlgoliaProductSearchQueryId;
    private String mCurrentThePlaceIndexName;
    private String mCurrentMABSHotFeaturedIndexName;
    private AlgoliaDataResult mForYouProduct;
    private AlgoliaDataResult mPurchasedProduct;
    private AlgoliaDataResult mThirdPartyLogisticProduct;
    private AlgoliaDataResult mThirdPartyLogisticLogisticsProduct;
    private AlgoliaDataResult mPriorSkuProduct;

    private String mPurchasedItemSourceId = "";

    /**
     * Tracks object IDs already added, so the same product is not listed twice across pages or
     * sources.
     */
    private HashSet<String> uniqueObjectID = new HashSet<>();

    private List<AlgoliaFilterItem> mBreadcrumbList;

    private String mSortCode = "";

    @BindView
    protected View mBackToTop;

    private Bundle mBundle = new Bundle();
    private GetUnlimitedAddOnBannerDto.UnlimitedAddOnBanner keywordBannerObj = null;

    private UnLimitedAdditionalOrderInfoCaller mUnLimitedAdditionalOrderInfoCaller;
    private UnLimitedAdditionalOrderInfoParser mUnLimitedAdditionalOrderInfoParser;

    private KWSRepository mKWSRepository;

    private boolean actionInOnWillShow = false;

    private ShopsProductResult mShopsProductResult = null;
    private MABSProductResult mMABSHotFeaturedProductResult = null;
    private List<AlgoliaData> fullProductList = new ArrayList<>();

    private int mMultiAlgoliaProductResultSize = 0;
    /**
     * Here -1 means no result has arrived yet, while 0 means a result came back with no hits. The
     * mall count starts at 0 instead.
     */
    private int mThePlaceProductHitCount = -1;
    private int mMABSHotFeaturedProductHitCount = -1;
    private int mMallProductHitCount = 0;

    private List<PersonalPriceProduct> mSortPPList;
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;

    private List<AlgoliaZoneData> algoliaZoneDataArrayList;

    /**
     * Pairs a numeric zone ID with its name, so the zone can be passed wherever ZoneUtils.BaseZone
     * is expected.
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

    private boolean isGreenLabStoreModuleAppliedEver = false;
    private boolean isGreenLabStoreModuleSyncDone = false;
    private final List<GreenLabSku> mGreenLabSkuList = new ArrayList<>();

    private String mCurrentEESECategoryCode;
    private String mCurrentCommonCategoryCodeForEESE;

    /**
     * The handler is bound to the main looper, so ping runnables posted to it run on the UI
     * thread.
     */
    private final Handler mTvc2025VideoPlayerIntervalPingHandler = new Handler(Looper.getMainLooper());
    private TimerTask mTvc2025ShowCountTimerTask;
    private n1_2 mTvc2025ExoPlayer;
    private Timer mTvc2025ShowCountTimer;
    private Runnable mTvc2025VideoPlayerIntervalPingRunnable;
    private HKTVmallEvent.Listener mTvc2025EventListener;
    private long mFirstPlayTimestamp = 0;
    private long mLastStopTime = 0;
    private EcommProductBatchEventHandler mEcommProductBatchEventHandler;
    /**
     * Interval between video pings, in milliseconds. 5000 means one ping every five seconds.
     */
    private static final long PING_INTERVAL_MS = 5000;

    /**
     * These static helpers give code in the same package read and call access to this fragment's
     * private state and methods.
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

    static n1_2 getTvc2025ExoPlayer(AlgoliaSearchResultFragment fragment) {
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
     * The batch handler is created lazily on the first impression and reused after that. Its
     * events override brand and name with empty strings.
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

    private List<AlgoliaCategoryFilterItem> buildCategoryList(List<? extends BaseFacetDisplay> facetDisplays, List<String> selectedCodes) {
        List<AlgoliaCategoryFilterItem> categoryList = new ArrayList<>();
        // A null facet list yields an empty list. mTargetCategoryLevel is left unchanged in that
        // case.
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
                return AlgoliaSearchResultFragment.getZone0Codes().indexOf(first.getCode())
                        - AlgoliaSearchResultFragment.getZone0Codes().indexOf(second.getCode());
            }
        });
        // The target level is reset once per build, before the loop over zones. This way the first
        // selected category across all zones, not one per zone, decides the breadcrumb.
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
            // Zone rows use level -2 so they can never match a category level. Their children
            // start at level 0 through buildDFSList.
            zoneItem.setLevel(-2);
            categoryList.add(zoneItem);
            LogUtils.w(TAG, "algolia-timestamp build child list:" + display.getCode());
            // Each zone's own facet is emitted again as the first child row, at level 0, followed
            // by its subtree in depth-first order.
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
        // Codes listed in sZone0Code get the zone prefix string. Every other code keeps its plain
        // name.
        item.setDisplayName(sZone0Code.contains(display.getCode())
                ? getString(R.string.algolia_filter_zone_prefix, name) : name);
        item.setCount(display.getCount());
        // The selected state comes only from selectedCodes. A code that appears more than once in
        // the tree is marked selected at every position.
        item.setSelected(selectedCodes.contains(display.getCode()));
        item.setLevel(level);
        itemList.add(item);
        // The level is captured before this node and its subtree run. A change afterwards means
        // the first selected category is this node or one of its descendants.
        int previousTargetLevel = mTargetCategoryLevel;
        // The level is set only while it is still -1, so only the first selected category in
        // traversal order fixes the breadcrumb path. Later selected items never change it.
        if (item.isSelected() && "category".equalsIgnoreCase(facetKey) && mTargetCategoryLevel == -1) {
            mTargetCategoryLevel = level;
        }
        if (display.getChildFacets() != null && !display.getChildFacets().isEmpty()) {
            List<BaseFacetDisplay> childFacets = display.getChildFacets();
            // Child facets are sorted in place by their natural order. This reorders the list held
            // by the facet display itself.
            Collections.sort(childFacets);
            for (BaseFacetDisplay child : childFacets) {
                itemList.addAll(buildDFSList(child, facetKey, cateZone, selectedCodes, level + 1));
            }
        }
        // Only nodes on the path to the first selected category reach this line with a changed
        // level. Each one is inserted at index 0 after its descendants, so the breadcrumb ends up
        // ordered from root to leaf.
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
}
