package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.parser.algolia.HKTVmallCompletionHandler;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.AlgoliaHelper;
import com.talterio.android.hktvmall.ui.utils.FaceBookUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import w6.e_2;
import w6.i_2;
import w6.j_2;
import w6.l_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener, AlgoliaSearchSortPanelFragment.OnIndexChangeListener, HKTVCaller.CallerCallback, p_2 {

    private static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket", "beautynhealth", "fashion", "homenfamily", "deals"));

    private AlgoliaUtils mAlgoliaUtils = AlgoliaUtils.initialize();

    //View
    protected @BindView(R.id.filter_btn) Button mFilterBtn;
    protected @BindView(R.id.sort_btn) Button mSortBtn;
    protected @BindView(R.id.v_top_divider) View vTopDivider;
    protected @BindView(R.id.recycler_view) RecyclerView mProductRv;

    private String mKeyword;
    private String mCatCode;
    private String mBannerCategory;
    private String mBackupBannerCategory;
    private String mSearchIndex;
    private ProductListRecyclerAdapter mProductAdapter;

    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();
    private String selectItemDeliveryLabelCode = null;

    private boolean isMallAlgoliaCallCompleted = false;
    private String bannerURL = null;
    private boolean isUnlimitedAddOnBanner = false;



    private int mForYouResultIndex = -1;
    private int mPurchasedIndex = -1;
    private int mThirdPartyLogisticIndex = -1;
    private int mThirdPartyLogisticsWarehouseIndex = -1;
    private int mPriorSkuIndex = -1;

    private Map<String, List<String>> mCurrentQuery = new HashMap<>();

    private HashSet<String> uniqueObjectID = new HashSet<>();

    private List<PersonalPriceProduct> mSortPPList;
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean allPPPDataLoaded = false;


    CategoryPromotionBanner algoliaCategoryPromotionBanner;
    CategoryPromotionBanner algoliaCategoryPromotionBannerB;
    CategoryPromotionBanner algoliaKeywordPromotionBanner;
    private Timer mTvc2025ShowCountTimer;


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

        // This check comes after the page-0 reset, so with no Algolia client the buttons stay
        // disabled and nothing sends a query.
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

        List<i_2> queryList = new ArrayList<>(); // Multiple Search Request handling

        /*LOOK perform indexQuery with Filter*/
        Map<String, List<String>> filterMap = completeFilterMap(theFilterMap);

        if (mCurrentQuery == null) {
            mCurrentQuery = new HashMap<>();
        }
        // The current query is replaced, not merged, on every call, page included. It then holds
        // exactly the filters of this request, and later filter edits work on this copy.
        mCurrentQuery.clear();
        if (uniqueObjectID == null) {
            uniqueObjectID = new HashSet<>();
        }
        // The set of seen object IDs is cleared on every call, including later pages, so it only
        // tracks duplicates within one request.
        uniqueObjectID.clear();

        mCurrentQuery.putAll(filterMap);


        j_2 query = getQuery(searchWord,page, 20)
                .k(AlgoliaUtils.buildFilter("", filterMap));

        String categoryFacetKey = "";
        // Assumes completeFilterMap always supplies a non-null "category" list, because get() is
        // dereferenced with no null check. A non-empty category list sharing no code with the
        // top-level zone list uses the full category structure facet. An empty list, or one
        // containing any zone code, uses the level-1 facet.
        if (!filterMap.get("category").isEmpty() && Collections.disjoint(filterMap.get("category"), sZone0Code)) {
            categoryFacetKey = "categoryStructureDisplay";
        } else {
            categoryFacetKey = "categoryStructureLevel1Display";
        }

        query.j(categoryFacetKey);

        // The main product query goes in at index 0, ahead of every other query. Each later
        // query's position in the response depends on this order.
        queryList.add(new i_2(mSearchIndex, query));

        /*LOOK add disjunctive Query*/
        for (Map.Entry<String, List<String>> entry : filterMap.entrySet()) {
            j_2 disjunctiveQuery = getQuery(searchWord,page, 1);
            if (disjunctiveQuery != null && entry.getKey() != null) {
                switch (entry.getKey()) {
                    case "brand":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("brandDisplay");
                        break;
                    case "countryOfOrigin":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("countryOfOriginDisplay");
                        break;
                    case "category":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("category");
                        break;
                    case "sellingPrice":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("sellingPriceRange");
                        break;
                    case "color":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("colorDisplay");
                        break;
                    case "isMainlandSamePrice":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("isMainlandSamePrice");
                        break;
                    case "deliverableRegions.deliverableRegion":
                        disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap))
                                .j("deliverableRegions.deliverableRegionDisplay");
                        break;
                    default:
                        if (ServerConfigUtils.isLabelFilterConfigOn()) {
                            for (String myindex : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                if (entry.getKey().equalsIgnoreCase(myindex)) {
                                    disjunctiveQuery.k(AlgoliaUtils.buildFilter(entry.getKey(), filterMap)).j(myindex);
                                }
                            }
                        }
                        break;
                }

                // A null search index skips only the facet queries. The main query above is still
                // added with whatever index it has.
                if(mSearchIndex != null) {
                    queryList.add(new i_2(mSearchIndex, disjunctiveQuery));
                }

            }
        }

        // Load Product Promotion Banner if has any
        // get current searching category and index
        String categoryCode = "";
        // Category source priority: first the first filtered category, then mCatCode, then the
        // banner category. If all are empty, no category banner query is sent.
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
            j_2 bannerQuery = getQuery(categoryCode,page, 1)
                    .k(AlgoliaUtils.buildFilter("",AlgoliaUtils.addFilterToMap(null, "category", categoryCode)));
            // Each promo banner query searches by the category code as its text and filters on
            // that same category, one hit per page.
            queryList.add(new i_2(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, bannerQuery));
        }

        // Backup Category Promo Banner with query
        if (!StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            j_2 bannerQueryFallback = getQuery(mBackupBannerCategory,page, 1)
                    .k(AlgoliaUtils.buildFilter("",AlgoliaUtils.addFilterToMap(null, "category", mBackupBannerCategory)));
            queryList.add(new i_2(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, bannerQueryFallback));

        }

        // Category Promo Banner B with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B && !StringUtils.isNullOrEmpty(categoryCode)) {

            // Banner B queries use the category code as text with no category filter, and take
            // their page size from configuration.
            j_2 bannerQuery = getQuery(categoryCode, page, HKTVLibHostConfig.PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT);
            queryList.add(new i_2(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES, bannerQuery));

        }

        // Backup Category Promo Banner B with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B && !StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
            j_2 bannerQueryB_Fallback = getQuery(mBackupBannerCategory, page, HKTVLibHostConfig.PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT);
            queryList.add(new i_2(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES, bannerQueryB_Fallback));
        }

        // for you query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> filterMapForYou = getForYouFilterMap(filterMap);
            if (filterMapForYou != null && filterMapForYou.containsKey("code") && (filterMapForYou.get("code").size() > 0)) {
                j_2 forYouQuery = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT)
                        .k(AlgoliaUtils.buildFilter("", filterMapForYou));
                forYouQuery.j(categoryFacetKey);
                // The index is taken from the list size just before the add, so it matches this
                // query's position in the multi-query response. Anything inserted into queryList
                // between this line and the add would shift that position out of step.
                mForYouResultIndex = queryList.size();
                queryList.add(new i_2(OCCSystemConfig.ALGOLIA_RECENTLY_INDICES, forYouQuery));
                LogUtils.i("AlgoliaSearchResultFragment", "Algolia-timestamp: Add forYou query into indexQueries data");
            }
        }

        // purchased item query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && page == 0) {
            Map<String, List<String>> filterMapPurchasedItem = getPurchasedItemFilterMap(filterMap);
            if (filterMapPurchasedItem != null && filterMapPurchasedItem.containsKey("code") && (filterMapPurchasedItem.get("code").size() > 0)) {
                j_2 queryPurchasedItem = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT)
                        .k(AlgoliaUtils.buildFilter("", filterMapPurchasedItem));
                queryPurchasedItem.j(categoryFacetKey);
                // Same pattern as the for-you query: the slot equals the list size just before the
                // add. It depends on every earlier conditional query having been added already.
                mPurchasedIndex = queryList.size();
                queryList.add(new i_2(OCCSystemConfig.ALGOLIA_PURCHASED_INDICES, queryPurchasedItem));
                LogUtils.i("AlgoliaSearchResultFragment", "Algolia-timestamp: Add purchased item query into indexQueries data");
            }
        }

        // thirdPartyLogistic item query with query
        if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS && page == 0) {

            // Third-party recommendations only run against the default product index. This calls
            // equals on mSearchIndex, so a null index throws here.
            if (this.mSearchIndex.equals(OCCSystemConfig.getDefaultProductIndex())) {

                if (HKTVLibHostConfig.isKWSEnable()) {
                    Map<String, List<String>> filterMap3PL = get3PLFilterMap(filterMap);
                    j_2 query3PL = getQuery(mKeyword, 0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT).k(AlgoliaUtils.buildFilter("", filterMap3PL));
                    query3PL.j(categoryFacetKey);
                    // The combined third-party query records its slot the same way as the others.
                    // The two per-facet indices below are used only in the other branch.
                    mThirdPartyLogisticIndex = queryList.size();
                    queryList.add(new i_2(OCCSystemConfig.ALGOLIA_THIRD_INDICES, query3PL));
                } else {
                    List<String> subCategoryFacet = new ArrayList<>(Arrays.asList( "isThirdPartyLogisticsWarehouse", "isPriorSKU"));

                    mThirdPartyLogisticsWarehouseIndex = queryList.size();
                    mPriorSkuIndex = queryList.size() + 1;

                    for (int i = 0; i < subCategoryFacet.size(); i++) {
                        Map<String, List<String>> filterMap3PL = get3PLFilterMapWithFacet(filterMap, subCategoryFacet.get(i));
                        // Each of the two facet queries asks for half the configured fetch count,
                        // so together they return about as many hits as the single combined query.
                        // With an odd count, integer division drops one, e.g. 15 / 2 gives 7 per
                        // query and 14 in total.
                        j_2 query3PL = getQuery(mKeyword,0, HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT / 2).k(AlgoliaUtils.buildFilter("", filterMap3PL));
                        query3PL.j(categoryFacetKey);
                        queryList.add(new i_2(OCCSystemConfig.ALGOLIA_THIRD_INDICES, query3PL));
                    }

                }
                LogUtils.i("AlgoliaSearchResultFragment", "Algolia-timestamp: Add thirdPartyLogistic item query into indexQueries data");
            }
        }


        LogUtils.w("AlgoliaSearchResultFragment", "Algolia-timestamp: start Perform Search");

        // The completion flag is only reset when no next-page load is in progress. A pagination
        // request then leaves the flag as it was.
        if (!mProductAdapter.getCallingNext()) {
            isMallAlgoliaCallCompleted = false;
        }

        mAlgoliaUtils.getClient().u(queryList, e_2.b_2.NONE, new l_2(),new HKTVmallCompletionHandler() {
            @Override
            protected void parseJsonObject(String json) {

                LogUtils.w("AlgoliaSearchResultFragment", "Algolia-timestamp: search json response");

                // An unparsable or empty response ends the handler quietly. The loading state and
                // the progress bar are not reset on this path.
                MultiProductResult multiProductResult = GsonUtils.get().k(json, MultiProductResult.class);

                if (multiProductResult == null) {
                    return;
                }

                setMultiAlgoliaProductResultSize(AlgoliaSearchResultFragment.this, multiProductResult.results.size());
                invokeUpdateSearchResult(AlgoliaSearchResultFragment.this, multiProductResult, filterMap);


            }

            @Override
            protected void receivedError(Exception e) {
                // 顯示錯誤訊息
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

                // 處理讀取中
                setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(false);
                getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();

                // Even when the product search fails, the shops banner is still requested if store
                // hits were counted earlier.
                if (getThePlaceProductHitCount(AlgoliaSearchResultFragment.this) > 0) {
                    AlgoliaSearchResultFragment fragment = AlgoliaSearchResultFragment.this;
                    invokeUpdateShopsBannerResult(fragment, getKeyword(fragment), getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                }
                setProgressBar(false);
            }
        });

        FaceBookUtils.logKeywordSearchResult(searchWord);
    }

    /**
     * Builds a two-hit query on its own index and puts the search word in as the category filter
     * only when no category is present. The query list is never sent from this method.
     */
    private void performSearchOnEESE(String searchWord) {
        if(mAlgoliaUtils == null){
            return;
        }


        Map<String, List<String>> filterMap = new HashMap<>();


        List<i_2> queryList = new ArrayList<>();



        List<String> subCategoryFacet = new ArrayList<>();

        subCategoryFacet.add(searchWord);

        Map<String, List<String>> urFilterMap = completeFilterMap(filterMap);

        if (urFilterMap != null && ((urFilterMap.get("category")) == null || (urFilterMap.get("category")).isEmpty())){
            urFilterMap.put("category", subCategoryFacet);
        }
        int startPage = 0; // default start page = 0
        int hitsPerPage = 2;

        j_2 query = getEESEQuery((TextUtils.isEmpty(mKeyword) ? "" : mKeyword), startPage, hitsPerPage)
                .k(AlgoliaUtils.buildFilter("", urFilterMap));
        query.j(!urFilterMap.get("category").isEmpty() && Collections.disjoint(urFilterMap.get("category"), sZone0Code) ? "categoryStructureDisplay" : "categoryStructureLevel1Display");
        queryList.add(new i_2("EESEproductForHKTVmall", query));




        LogUtils.w("AlgoliaSearchResultFragment", "Algolia-timestamp: start Perform Search");

    }
    private void pingBatchEvent(EcommProductBatchEventHandler eventHandler) {
        Activity activity = getActivity();
        if (eventHandler == null || activity == null) {
            return;
        }
        eventHandler.pingBatchEvent(activity);
    }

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

        // This count covers positions from the first to the last visible item. The loop treats it
        // as a count of children, relying on the visible children matching those positions one to
        // one.
        int visibleItemCount = lastVisibleItemPos - firstVisibleItemPos + 1;

        for(int i = 0; i< visibleItemCount; i++){
            if(mProductRv.getChildAt(i) instanceof ProductListItemView) {
                ProductListItemView item = (ProductListItemView) mProductRv.getChildAt(i);

                // Items whose thumbnail midpoint lies above the list's top edge are skipped as off
                // screen.
                if(item.getY() + item.getLeftImage().getHeight()/2f < 0){
                    continue;
                }

                // Items whose thumbnail midpoint lies below the list's bottom edge are skipped as
                // well.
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
            // vTopDivider is touched without a null check, so this runs only after the views are
            // bound.
            vTopDivider.setVisibility(View.VISIBLE);
            if (mHeader.vTopDividerBelowBanner != null) {
                mHeader.vTopDividerBelowBanner.setVisibility(View.GONE);
            }
        }
    }

    private void resetBannersData() {
        algoliaKeywordPromotionBanner = null;
        algoliaCategoryPromotionBanner = null;
        algoliaCategoryPromotionBannerB = null;
    }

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
                    // Sending an empty value for each delivery label key clears that key's
                    // selection from the current query.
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


}
