package com.talterio.android.hktvmall.ui.fragments.algoliasearch;
import android.os.AsyncTask;
import android.text.TextUtils;
import androidx.lifecycle.p_2;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaKeywordBannerData;
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary;
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r6.b_2;

public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment
        implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener,
            AlgoliaSearchSortPanelFragment.OnIndexChangeListener,
            HKTVCaller.CallerCallback, p_2 {

    private AlgoliaDataResult mPriorSkuProduct;
    private AlgoliaDataResult mThirdPartyLogisticProduct;
    private AlgoliaDataResult mThirdPartyLogisticLogisticsProduct;
    private AlgoliaDataResult mPurchasedProduct;
    private AlgoliaDataResult mForYouProduct;

    private boolean isHasDeliveryLabelHour = false;
    private boolean isHasDeliveryMethod = false;
    private List<String> foundContain_ddHH_indexList = new ArrayList<>();
    private boolean isShowExpressLabel = false;
    private List<AlgoliaFilterItem> regionFacetFilterList = new ArrayList<>();
    private List<List<AlgoliaFilterItem>> deliveryAlgoliaFilterItemList = new ArrayList<>();
    private List<List<AlgoliaFilterItem>> methodAlgoliaFilterItemList = new ArrayList<>();
    private int mForYouResultIndex = -1;
    private int mPurchasedIndex = -1;
    private int mThirdPartyLogisticIndex = -1;
    private int mThirdPartyLogisticsWarehouseIndex = -1;
    private int mPriorSkuIndex = -1;

    private int mMallProductHitCount = 0;

    private String mCurrentAlgoliaIndexName;
    private String mCurrentAlgoliaProductSearchQueryId;
    private b_2 mAlgoliaInsights;

    public static class SearchResultMap {

        public Map<String, List<String>> queryFilterMap = new HashMap<>();

        public MultiProductResult multiProductResult;

        public SearchResultMap(MultiProductResult multiProductResult, Map<String, List<String>> queryFilterMap) {
            this.multiProductResult = multiProductResult;
            this.queryFilterMap.putAll(queryFilterMap);
        }
    }
    CategoryPromotionBanner algoliaKeywordPromotionBanner;
    CategoryPromotionBanner algoliaCategoryPromotionBanner;
    CategoryPromotionBanner algoliaCategoryPromotionBannerB;
    HashMap<Integer, AdvertisingBanners> algoliaCategoryBannerB;

    private void updateSearchResult(MultiProductResult multiProductResult, Map<String, List<String>> queryFilterMap) {
        if (multiProductResult.results == null || multiProductResult.results.isEmpty()) {
            return;
        }

        // Each special-slot result is removed from the list once it is taken, so every later index
        // check is made against the shortened list. The checks must keep this order: prior SKU
        // first, then the 3PL warehouse, 3PL, purchased and for-you slots. With 6 results, prior
        // SKU index 0 and for-you index 5, the first removal leaves 5 results, so index 5 fails
        // its bounds check and mForYouProduct is set to null.
        if (mPriorSkuIndex >= 0 && mPriorSkuIndex < multiProductResult.results.size() ){
            mPriorSkuProduct = multiProductResult.results.get(mPriorSkuIndex);
            multiProductResult.results.remove(mPriorSkuIndex);
        }

        // Unlike the 3PL, purchased and for-you slots, this slot and the prior SKU slot keep their
        // previous product when the index is out of range. A value from an earlier search can
        // therefore stay in place.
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

        int mNewProductsTotalHit = -1;
        int currentPage = -1;
        // Only the first result whose pageSize is not 1 is taken as the main product list. It
        // supplies the query ID, index name, total hits and page number. Results with a page size
        // of 1 are passed over.
        for(AlgoliaDataResult resultItem : multiProductResult.results ){
            if( resultItem.pageSize == 1){
                continue;
            }
            mCurrentAlgoliaProductSearchQueryId = resultItem.queryID;
            mCurrentAlgoliaIndexName = resultItem.index;
            if (getActivity() != null) {
                // The insights instance is rebuilt for the index of the main result. It is skipped
                // when the fragment is detached, and then the previous instance stays in place.
                mAlgoliaInsights = AlgoliaUtils.createInsightsInstance(getActivity(), mCurrentAlgoliaIndexName);
            }
            mNewProductsTotalHit = resultItem.totalHit;
            currentPage = resultItem.pageNo;
            updateProductsList(resultItem, currentPage);
            break;
        }
        // The hit count stays at -1 when no main result was found, so it is clamped here to 0.
        mMallProductHitCount = (mNewProductsTotalHit<0)?0:mNewProductsTotalHit;

        // Filters, breadcrumbs and banners are rebuilt only for the first page. When no main
        // result was found, currentPage stays at -1 and this method also returns here.
        if (currentPage != 0) {
            return;
        }

        // These flags and lists are reset before the background task starts, because the task only
        // adds to them or sets them to true.
        isHasDeliveryLabelHour = false;
        isHasDeliveryMethod = false;
        isShowExpressLabel = false;
        regionFacetFilterList.clear();
        deliveryAlgoliaFilterItemList.clear();
        methodAlgoliaFilterItemList.clear();
        foundContain_ddHH_indexList.clear();
        // The lambda-style anonymous class needs an effectively final copy of the hit count.
        int finalMNewProductsTotalHit = mNewProductsTotalHit;

        // The filter tree is built off the main thread. onPostExecute then applies the result to
        // the UI on the main thread.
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
                    // The category counts are taken from the first result that carries a
                    // "category" facet. They are later passed only when the category filter is
                    // being built.
                    for (AlgoliaDataResult dataResult : searchResultMap.multiProductResult.results) {
                        if ( dataResult.facetSummaryMap.containsKey("category")) {
                            categoryMap = dataResult.facetSummaryMap.get("category");
                            break;
                        }
                    }

                    for (AlgoliaDataResult algoliaDataResult : searchResultMap.multiProductResult.results) {
                        if (algoliaDataResult != null) {

                            // Delivery flags are only checked when 3PL is enabled. They are set to
                            // true from any result and are never cleared inside the loop.
                            if ( HKTVmallHostConfig.ENABLE_3PL ) {
                                if( algoliaDataResult.facetSummaryMap.containsKey( "deliverableRegions.deliverableRegionDisplay" ) ){
                                    AlgoliaSearchResultFragment.setHasDeliveryLabelHour(AlgoliaSearchResultFragment.this, true);
                                }
                                if( null != HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST ) {
                                    for (String indexName : HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST) {
                                        Map<String, FacetSummary> map = algoliaDataResult.facetSummaryMap;
                                        if (null != map) {
                                            Map<String, Integer> valueMap = map.get(indexName);
                                            if (valueMap != null) {
                                                // The delivery method flag is set only when some
                                                // method index reports a positive count of "true"
                                                // values.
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
                                    // An index counts as holding a current delivery label only
                                    // when its facet has a key for the current server day and
                                    // hour. A match adds that index name to the found list.
                                    for (String indexName : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                        Map<String, Integer> valueMap = algoliaDataResult.facetSummaryMap.get(indexName);
                                        if (null != valueMap) {
                                            String current_ddHH = ServerTimeUtils.getDDHHFromCurrentTimestamp();
                                            if (valueMap.containsKey(current_ddHH)) {
                                                AlgoliaSearchResultFragment.getFoundContainIndexList(AlgoliaSearchResultFragment.this).add(indexName);
                                                foundCurrentDeliveryLabel = true;
                                            }
                                        }
                                    }
                                    // A delivery label that is already selected in the query keeps
                                    // the label filter shown, even when the current facets do not
                                    // contain it.
                                    for (String indexName : HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                        if (queryFilterMap.get(indexName) != null && !queryFilterMap.get(indexName).isEmpty()) {
                                            AlgoliaSearchResultFragment.setHasDeliveryLabelHour(AlgoliaSearchResultFragment.this, true);
                                            AlgoliaSearchResultFragment.setQueryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment.this, true);
                                        }
                                    }
                                    if( algoliaDataResult.kwsRequest != null ) {
                                        if (algoliaDataResult.kwsRequest.aggregations != null) {
                                            // Only the first aggregation name is checked for the
                                            // unlimited add-on marker.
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
                                        AlgoliaSearchResultFragment.setHasDeliveryLabel(AlgoliaSearchResultFragment.this, true);
                                    }
                                }
                            }


                            Map<String, FacetSummary> facetSummaryMap = algoliaDataResult.facetSummaryMap;

                            // check keyword banner
                            if ( algoliaDataResult.userData != null && !algoliaDataResult.userData.isEmpty() && algoliaDataResult.userData.get(0) != null && algoliaDataResult.userData.get(0).keywordBannerData != null && algoliaKeywordPromotionBanner == null) {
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
                                if( HKTVLibHostConfig.isKWSEnable() ) {

                                    if( algoliaDataResult.kwsRequest != null ) {
                                        String filterConditionalExpression = algoliaDataResult.kwsRequest.filterConditionalExpression;
                                        if (!StringUtils.isNullOrEmpty(filterConditionalExpression) && filterConditionalExpression.equalsIgnoreCase("bannerType:A")) {
                                            if( algoliaCategoryPromotionBanner != null ) {
                                                // This continue skips the facet filter building
                                                // further down in this loop pass, not only the
                                                // banner step.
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
                                                // Each hit replaces algoliaCategoryPromotionBannerB,
                                                // so the field ends up holding the last non-null
                                                // hit. The map keeps the first banner seen for each
                                                // position. For example, positions 3, 3, 5 give two
                                                // map entries, at 3 and 5.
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
                                if ( algoliaCategoryPromotionBannerB != null ) {
                                    // Skipping here also skips this result's facet filters.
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
                                    // facetFilterKeyOf turns the raw facet name into a filter key.
                                    // Facets that map to an empty key are ignored.
                                    String key = AlgoliaSearchResultFragment.facetFilterKeyOf( AlgoliaSearchResultFragment.this, entry.getKey() );

                                    if (facetSummary != null && !TextUtils.isEmpty(key)) {

                                        boolean isDeliveryLabelIndex = false;
                                        boolean isDeliveryMethodIndex = false;

                                        String indexName = entry.getKey();
                                        // A delivery label index is renamed to "deliveryLabel"
                                        // before the method check runs. The renamed value is what
                                        // buildFilterListFor receives.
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

                                        // The category counts are supplied only when the key is
                                        // "category" and are null for every other facet.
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
                                if( list != null ){
                                    filterAttributeMap.put("deliveryLabel", list);
                                }
                            }
                        }
                    }
                }

                // A fallback deliveryLabel filter is built from the query filters in two cases.
                // The first is when a label was selected but no label facet came back. The second
                // is when the unlimited add-on aggregation is present but no index reported hits.
                // This fallback replaces any deliveryLabel list built in the loop.
                // filterAttributeMap is null when no maps were passed in.
                if ( ( ! containsDeliveryLabel && AlgoliaSearchResultFragment.queryFilterMapHasDeliveryLabel(AlgoliaSearchResultFragment.this) )
                        || ( !AlgoliaSearchResultFragment.unlimitedAddonHasHits(AlgoliaSearchResultFragment.this) && AlgoliaSearchResultFragment.isAggregationHasUnlimitedAddon(AlgoliaSearchResultFragment.this)) ) {
                    // Build the deliveryLabel filter when a delivery label was queried but not found among the facets,
                    // or when the unlimited add-on aggregation had no hits
                    List<? extends AlgoliaFilterItem> list = AlgoliaSearchResultFragment.buildFilterListFor(AlgoliaSearchResultFragment.this, "deliveryLabel", null, queryFilterMap, null);
                    if( list != null ){
                        filterAttributeMap.put("deliveryLabel", list);
                    }
                }


                // The keyword crumb goes last, after any crumbs added while the filters were
                // built. Its count is the main result's total hits, which can be -1 when no main
                // result was found.
                if ( AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this) != null ) {
                    AlgoliaFilterItem breadcrumbKeywordItem = new AlgoliaFilterItem();

                    breadcrumbKeywordItem.setDisplayName( "\"" + AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this) + "\"" );
                    breadcrumbKeywordItem.setCount( finalMNewProductsTotalHit );
                    AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this).add(breadcrumbKeywordItem);
                }

                return filterAttributeMap;
            }

            @Override
            protected void onPostExecute(Map<String, List<? extends AlgoliaFilterItem>> result) {
                // Stops before touching the UI when the fragment has been detached by the time the
                // task finishes.
                if( getActivity() == null ) { return; }
                super.onPostExecute(result);
                LogUtils.w("AlgoliaSearchResultFragment", "Algolia-timestamp: complete filter tree");
                // The filter display is only updated for a non-empty result, so when no filters
                // were built the previous display stays.
                if ( result != null && !result.isEmpty() ) {
                    AlgoliaSearchResultFragment.invokeUpdateFilterDisplay(AlgoliaSearchResultFragment.this, result);
                }

                if ( AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this) != null ) {
                    AlgoliaSearchResultFragment.getBreadcrumbAdapter(AlgoliaSearchResultFragment.this).setBreadcrumbList(AlgoliaSearchResultFragment.getBreadcrumbList(AlgoliaSearchResultFragment.this));
                }
                AlgoliaSearchResultFragment.invokeUpdateLabelFilter(AlgoliaSearchResultFragment.this, finalMNewProductsTotalHit > 0);

                // A keyword banner takes priority over the category banner. The true flag marks
                // that the keyword banner is being shown.
                if ( algoliaKeywordPromotionBanner != null ) {
                    AlgoliaSearchResultFragment.this.setupAlgoliaPromoBanner(true, algoliaKeywordPromotionBanner, AlgoliaSearchResultFragment.getSelectItemDeliveryLabelCode(AlgoliaSearchResultFragment.this), (finalMNewProductsTotalHit > 0));
                } else {
                    AlgoliaSearchResultFragment.this.setupAlgoliaPromoBanner(false, algoliaCategoryPromotionBanner, AlgoliaSearchResultFragment.getSelectItemDeliveryLabelCode(AlgoliaSearchResultFragment.this), (finalMNewProductsTotalHit > 0)  );
                }

                if ( algoliaCategoryBannerB != null ) {
                   AlgoliaSearchResultFragment.getProductAdapter(AlgoliaSearchResultFragment.this).setCategoryBannerBData(algoliaCategoryBannerB);
                }

                // The call is marked completed only after the filters and banners have been
                // applied, so the page UI update that follows sees the final state.
                AlgoliaSearchResultFragment.setMallAlgoliaCallCompleted(AlgoliaSearchResultFragment.this, true);
                AlgoliaSearchResultFragment.invokeUpdateResultPageUIControl(AlgoliaSearchResultFragment.this);
                AlgoliaSearchResultFragment.invokeUpdateShopsBannerResult(AlgoliaSearchResultFragment.this, AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this), AlgoliaSearchResultFragment.getCurrentThePlaceIndexName(AlgoliaSearchResultFragment.this));
                AlgoliaSearchResultFragment.invokeUpdateMABSHotFeaturedListBannerResult(AlgoliaSearchResultFragment.this, AlgoliaSearchResultFragment.getKeyword(AlgoliaSearchResultFragment.this), AlgoliaSearchResultFragment.getCurrentMABSHotFeaturedIndexName(AlgoliaSearchResultFragment.this));

            }
        }.execute( new SearchResultMap(multiProductResult, queryFilterMap) );
    }
}
