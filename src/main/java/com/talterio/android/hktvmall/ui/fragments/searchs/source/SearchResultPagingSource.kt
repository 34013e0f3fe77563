/*
 * Loads one page of product search results for a Paging list and, on the first page, builds the
 * banners, filter panels and delivery shortcut labels shown around it. load sends every query in
 * one batch: the main product query, facet queries, promo banners and, on page 0 only, recently
 * viewed, purchased and third-party-logistics queries. It then splits the results by the positions
 * those queries were added at. First-page facet summaries pass through buildFilterList,
 * buildFacetFilterList and the category tree builders into AlgoliaFilterItem lists, and
 * getFilterLabelList picks the shortcut labels. These extras, with shop data from shopSearch,
 * reach onResultReceived as SearchResultMetadata.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.source

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.talterio.android.hktvmall.bg.repository.kws.KWSQueryBuilder
import com.talterio.android.hktvlib.bg.api.occ.OCCGetLittleMallShopsAPI
import com.talterio.android.hktvlib.bg.caller.kws.KWSSearchCaller
import com.talterio.android.hktvlib.bg.dto.recommendations.GetPersonalizedResponseDto
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.LabelIndexBean
import com.talterio.android.hktvlib.bg.objects.OCCLittleMallShops
import com.talterio.android.hktvlib.bg.objects.ShopsData
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaMabsDataBean
import com.talterio.android.hktvlib.bg.objects.algolia.BaseFacetDisplay
import com.talterio.android.hktvlib.bg.objects.algolia.BrandFacetDisplay
import com.talterio.android.hktvlib.bg.objects.algolia.FacetSummary
import com.talterio.android.hktvlib.bg.objects.algolia.MultiProductResult
import com.talterio.android.hktvlib.bg.objects.algolia.PriceFacetDisplay
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsDataResult
import com.talterio.android.hktvlib.bg.objects.algolia.ShopsProductResult
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig
import com.talterio.android.hktvlib.bg.parser.kws.KWSSearchParser
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.AlgoliaCategoryFilterItem
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import com.talterio.android.hktvmall.bg.repository.PagePagingSource
import com.talterio.android.hktvmall.bg.repository.kws.KWSRepository
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils
import com.talterio.android.hktvmall.bg.utils.product.ProductHistoryWorker
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.EverutsUIHelper
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultMetadata
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchThePlaceData
import com.talterio.android.hktvmall.ui.utils.DeliveryLabelHelper
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.UnlimitedAddOnBannerHelper
import java.util.Optional
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * filterMap holds the caller's selected values keyed by filter key; load works on a completed
 * copy, so the property itself is only read. keyword also feeds the shop query, which runs only
 * when keyword is non-null. cateCode and bannerCategory pick the banner category through
 * getFilterCatCode, and mBackupBannerCategory adds a second set of banner queries.
 * onResultReceived is called once per first-page load and never for later pages.
 */
class SearchResultPagingSource(private val context: Context,
                               private val keyword: String?,
                               private val cateCode: String?,
                               private val bannerCategory: String?,
                               private val mBackupBannerCategory: String?,
                               private val filterMap: Map<String, List<String>>,
                               private val onResultReceived: ((SearchResultMetadata) -> Unit)?
) : PagePagingSource<AlgoliaData>() {
    companion object {
        /**
         * Paging key of the initial load. Every step that builds metadata, recommendations or shop
         * data checks against it, and it is the only page whose prevKey is null.
         */
        private const val FIRST_PAGE = 0
    }

    /**
     * Builds and runs one batched query, removes the recommendation results from it, derives
     * first-page metadata, and returns the main hits as a page. Any exception thrown along the way
     * is returned as LoadResult.Error instead of propagating.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AlgoliaData> {
        try {
            // A null key means the initial load, so it starts at page 0.
            val pageNo = params.key ?: FIRST_PAGE

            // A fresh repository, caller and parser, with an empty Bundle, are created on each
            // load.
            val repo = KWSRepository(KWSSearchCaller(Bundle()), KWSSearchParser())
            // Positions in queries of the optional recommendation queries, recorded as
            // queries.size just before each add. The results are later read at these same
            // positions, so the code relies on one result per query in query order. -1 means the
            // query was not sent and its result is not looked for.
            var rvIndex: Int = -1
            var purchaseIdx: Int = -1
            var threePLIdx: Int = -1
            // Shadows the constructor property with a completed copy that holds every known filter
            // key, with delivery label and method selections rewritten. All queries, the metadata
            // and the filter-panel selection states read this copy, never the original map.
            val filterMap = this.filterMap.toMutableMap().completeFilterMap()
            val queries = ArrayList<KWSQuery>()
            // Chosen once and passed to the main, recently viewed, purchased and
            // third-party-logistics queries, so they all ask for the same category facet.
            val facetDisplay = filterMap.getFacetDisplay()
            // The main query is always added first, so index 0 of the results is its result.
            // totalHit and the displayed products are read from it after the recommendation
            // results are removed.
            queries.add(KWSQueryBuilder.getCategoryLV1Query(OCCSystemConfig.getDefaultProductIndex() , keyword, pageNo, filterMap, facetDisplay))
            queries.addAll(KWSQueryBuilder.getFacetsDisplayQuery(OCCSystemConfig.getDefaultProductIndex(), keyword, pageNo, filterMap))
            // Example: with a category filter of ["pets"], the code is "pets" whatever cateCode
            // is. With no category filter, an empty cateCode and bannerCategory "b", it is "b".
            // With none of these it is empty, and no banner query is added.
            val filterCatCode = filterMap.getFilterCatCode(cateCode, bannerCategory)
            if (!StringUtils.isNullOrEmpty(filterCatCode)) {
                queries.add(KWSQueryBuilder.getPromoBannerAQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, pageNo))
                if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                    queries.add(KWSQueryBuilder.getPromoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, filterCatCode, pageNo))
                }
            }
            // The backup category gets its own banner queries. Results are processed in query
            // order, so when both categories return a banner A hit, the backup one is assigned
            // last and is the one kept; the same holds for banner B maps.
            if (!StringUtils.isNullOrEmpty(mBackupBannerCategory)) {
                queries.add(KWSQueryBuilder.getPromoBannerAQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, pageNo))
                if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_CATEGORY_BANNER_B) {
                    queries.add(KWSQueryBuilder.getPromoBannerBQuery(OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, mBackupBannerCategory, pageNo))
                }
            }
            // Recommendation queries are sent only on the first page and always ask for FIRST_PAGE
            // of their own index, since their results feed only the first-page list and metadata.
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_RECOMMENDATIONS && pageNo == FIRST_PAGE) {
                val rvFilterMap = filterMap.getRecentlyViewMap()
                val skus = rvFilterMap["code"]
                // The recently viewed query needs SKU codes to filter on; with no browsing history
                // the query is skipped and rvIndex stays -1.
                if(skus != null && skus.isNotEmpty()) {
                    rvIndex = queries.size
                    queries.add(KWSQueryBuilder.getRecentlyViewQuery(OCCSystemConfig.ALGOLIA_RECENTLY_INDICES, keyword,
                        HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, FIRST_PAGE, rvFilterMap, facetDisplay))
                } else {
                    rvIndex = -1
                }

                val rvFilterMapForPurchase = filterMap.getPurchasedItemMap()
                // getPurchasedItemMap returns null only for a null receiver, so the real gate is
                // whether the copy holds a "code" entry after the cached purchased SKUs are added.
                if (rvFilterMapForPurchase != null && !rvFilterMapForPurchase.isEmpty() && rvFilterMapForPurchase["code"] != null) {
                    purchaseIdx = queries.size
                    queries.add(
                        KWSQueryBuilder.getRecentlyPurchasedQuery(
                            OCCSystemConfig.ALGOLIA_PURCHASED_INDICES, keyword,
                            HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_RV_FETCH_COUNT, FIRST_PAGE, rvFilterMapForPurchase, facetDisplay
                        )
                    )
                }
            }
            // Added last, so when present it has the highest index of all result positions, which
            // the removal order below depends on.
            if (HKTVLibHostConfig.ENABLE_KEYWORD_SEARCH_THIRD_PARTY_LOGISTIC_RECOMMENDATIONS && pageNo == FIRST_PAGE) {
                threePLIdx = queries.size
                queries.add(KWSQueryBuilder.getThirdPartyLogisticsQuery(OCCSystemConfig.ALGOLIA_THIRD_INDICES, keyword,
                    HKTVLibHostConfig.RECOMM_KEYWORD_SEARCH_3PL_FETCH_COUNT, FIRST_PAGE, facetDisplay, filterMap))
            }
            // Suspends until SearchProductsContinuationCallback resumes the continuation with the
            // combined result of all queries sent in this one request.
            val multiProductResult: MultiProductResult = suspendCancellableCoroutine { continuation ->
                repo.searchProducts(queries, SearchProductsContinuationCallback(continuation))
            }
            val resultList = multiProductResult.results
            // Total hit count of the main query result; 0 when the response has no results at all.
            val totalHit = resultList.firstOrNull()?.totalHit ?: 0
            // Shop data is fetched only on the first page of a keyword search. A failure there is
            // printed and turned into null, so it cannot fail the product page.
            val shopsData = if (FIRST_PAGE == pageNo && keyword != null) try {
                shopSearch(keyword)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } else null

            // Recommendation results are removed from the highest index down: third-party
            // logistics, then purchased, then recently viewed. Example: main at 0, two facet
            // results at 1 and 2, recently viewed at 3, purchased at 4, third-party at 5. Removing
            // 5, then 4, then 3 leaves each remaining index valid; removing 3 first would shift
            // purchased to 3 and third-party to 4. The size check skips a position the response
            // did not reach.
            val threePLList = if (resultList.size > threePLIdx && threePLIdx >= 0) {
                // Removing the whole result object leaves resultList holding only the main, facet
                // and banner results that the first-page loops expect.
                resultList.getOrNull(threePLIdx)?.apply { resultList.remove(this) }
            } else {
                null
            }

            val purchaseList = if (resultList.size > purchaseIdx && purchaseIdx >= 0) {
                resultList.getOrNull(purchaseIdx)?.apply { resultList.remove(this) }
            } else {
                null
            }

            val rvList = if (resultList.size > rvIndex && rvIndex >= 0) {
                val rvResult = resultList.getOrNull(rvIndex)
                // Every recently viewed hit is flagged as a for-you product. onEach returns the
                // same list, so rvList is the flagged hits.
                val rvHits = rvResult?.let { result ->
                    result.hitAlgoliaData.onEach { it.isForYouProduct = true }
                }
                if (rvResult != null) {
                    resultList.remove(rvResult)
                }
                rvHits
            } else {
                null
            }
            // Accumulators filled while walking the first-page results. On later pages they stay
            // null or empty and go into the metadata that way.
            var categoryStructure: FacetSummary? = null
            var keywordBanner: CategoryPromotionBanner? = null
            var promoBannerA: CategoryPromotionBanner? = null
            var bannerBMapList: MutableMap<Int, AdvertisingBanners>? = null
            // Groups of one-label and one-method filter items. Each buildFilterList call receives
            // the current groups and returns a copy with its own groups appended, and that copy
            // replaces these values, so groups collect across facets and results.
            var deliveryLabelMethodFilterList: MutableList<MutableList<AlgoliaFilterItem>> = mutableListOf()
            var deliveryLabelMethodFilter: MutableList<MutableList<AlgoliaFilterItem>> = mutableListOf()
            var labelFilterList: List<AlgoliaFilterItem> = mutableListOf()
            var regionFilterList: List<AlgoliaFilterItem> = mutableListOf()
            // V2 delivery label indices whose facet summary has an entry under the current
            // timestamp key. buildFilterList lists only these labels unless told to show all. An
            // index is added once per result that has it, so duplicates are possible.
            val deliveryLabelIndices = mutableListOf<String>()
            val mAlgoliaFilterItemListMap = mutableMapOf<String, List<AlgoliaFilterItem>>()
            // Delivery flags gathered across all results: a region facet or missing label
            // selection, a method facet with a positive "true" count, an unlimited add-on
            // aggregation and whether it had hits, whether any facet key named a V2 label index,
            // whether a V2 label had no selection, and whether any label facet matched the current
            // timestamp. They gate the delivery label fallback and the shortcut labels.
            var hasDeliveryRegion = false
            var hasDeliveryMethod = false
            var hasDeliveryUnlimited = false
            var hasDeliveryUnlimitedHit = false
            var hasDeliveryLabelFacet = false
            var isMissDeliveryLabel = false
            var deliveryLabel = false
            // All metadata work happens only on the first page.
            if(FIRST_PAGE == pageNo) {

                // Picks the category facet summary from the first result whose "category" entry is
                // non-empty. It later serves as the exclude-count map for category facet trees, so
                // it must be found before the second loop builds any filter list.
                for (algoliaDataResult in resultList) {
                    if(algoliaDataResult.facetSummaryMap.containsKey("category")) {
                        if(categoryStructure.isNullOrEmpty()) {
                            categoryStructure = algoliaDataResult.facetSummaryMap.get("category")
                        }
                    }
                }
                // Second pass over every remaining result in query order; flags and accumulators
                // carry over from one result to the next.
                for (algoliaDataResult in resultList) {
                    algoliaDataResult?.let {
                        // Region, method, label and unlimited add-on flags are collected only when
                        // third-party logistics is enabled; with it off they all stay false.
                        if(HKTVmallHostConfig.ENABLE_3PL) {
                            if (algoliaDataResult.facetSummaryMap.containsKey("deliverableRegions.deliverableRegionDisplay")) {
                                hasDeliveryRegion = true
                            }
                            //check does it has method
                            HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST.forEach {
                                val deliveryMethodMap = algoliaDataResult.facetSummaryMap[it]
                                // A method counts as present only when its facet has a non-null
                                // count above 0 under "true"; a "true" key with count 0 leaves the
                                // flag unchanged.
                                if (deliveryMethodMap?.containsKey("true") == true &&
                                    deliveryMethodMap["true"] != null
                                ) {
                                    if (deliveryMethodMap["true"]!! > 0) {
                                        hasDeliveryMethod = true
                                    }
                                }
                            }

                            var hasDeliveryLabel = false
                            if (ServerConfigUtils.isLabelFilterConfigOn()) {
                                for (deliveryFilterConfig in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                    val deliveryLabelMap =
                                        algoliaDataResult.facetSummaryMap.get(deliveryFilterConfig)
                                    // checking has deliveryLabel data map or not
                                    if (deliveryLabelMap?.containsKey(ServerTimeUtils.getDDHHFromCurrentTimestamp()) == true) {
                                        deliveryLabelIndices.add(deliveryFilterConfig)
                                        hasDeliveryLabel = true
                                    }
                                }

                                for (deliveryFilterConfig in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                    // A V2 label index with no selected value in the completed map
                                    // counts as a missing label. If no result has a matching label
                                    // facet either, the delivery label list is built after the
                                    // loop with no summary.
                                    if (filterMap.isNotEmpty() && filterMap[deliveryFilterConfig].isNullOrEmpty()) {
                                        hasDeliveryRegion = true
                                        isMissDeliveryLabel = true
                                    }
                                }

                                // checking has unlimitedAddOn
                                val index = algoliaDataResult.kwsRequest?.aggregations?.firstOrNull()
                                if (!index.isNullOrEmpty() && index.equals("isUnlimitedAddon",ignoreCase = true)
                                ) {
                                    hasDeliveryUnlimited = true
                                    if (algoliaDataResult.totalHit > 0) {
                                        hasDeliveryUnlimitedHit = true
                                    }
                                }
                            }

                            // A label facet for the current time also turns on the region flag, so
                            // the label filter panel and shortcut labels are built.
                            if (hasDeliveryLabel) {
                                hasDeliveryRegion = true
                                deliveryLabel = true
                            }
                        }
                        // A keyword banner from the result's user data takes priority. The let
                        // block ends in an assignment and so yields Unit rather than null, which
                        // means the elvis branch for promo banners runs only when there is no
                        // keyword banner data.
                        algoliaDataResult.userData?.firstOrNull()?.keywordBannerData?.let {
                            val categoryPromotionBanners =
                                CategoryPromotionBanner().apply {
                                    alt = it.alt
                                    imageUrl = it.imageUrlApp
                                    category = it.category
                                    promoDetails = it.promoDetails
                                    promoTitle = it.promoTitle
                                    tcLink = it.tandCLink
                                    bannerUrl = it.bannerUrl
                                    setMabsRefId(it.mabsRefId)
                                }
                            keywordBanner = categoryPromotionBanners
                        } ?: algoliaDataResult.hitAlgoliaData?.let { algoliaDataList ->
                            if (algoliaDataResult.index.equals(
                                    OCCSystemConfig.ALGOLIA_PROMO_BANNER_INDICES, ignoreCase = true
                                )
                            ) {
                                // With KWS enabled, the promo banner index holds both banner
                                // types, told apart by the filter expression of the request that
                                // produced the result.
                                if (HKTVLibHostConfig.isKWSEnable()) {
                                    val kwsRequest = algoliaDataResult.kwsRequest
                                    val filterCondition = kwsRequest.filterConditionalExpression
                                    if (filterCondition.equals(
                                            "bannerType:A",
                                            ignoreCase = true
                                        )
                                    ) {
                                        // Only the first hit becomes banner A; a later banner A
                                        // result in the same load replaces it.
                                        algoliaDataList.firstOrNull()?.let { algoliaData ->
                                            val categoryPromotionBanners =
                                                CategoryPromotionBanner().apply {
                                                    alt = algoliaData.alt
                                                    imageUrl = algoliaData.imageUrlApp
                                                    category = algoliaData.category
                                                    promoDetails = algoliaData.promoDetails
                                                    promoTitle = algoliaData.promoTitle
                                                    tcLink = algoliaData.tandCLink
                                                    bannerUrl = algoliaData.bannerUrl
                                                    setMabsRefId(algoliaData.mabsRefId)
                                                }
                                            promoBannerA = categoryPromotionBanners
                                        }
                                    } else if (filterCondition.equals("bannerType:B", ignoreCase = true)) {
                                        // Banner B is kept as one advert per position, in
                                        // first-seen order; the first hit for a position wins.
                                        // Example: hits at positions 3, 1, 3 give {3: first hit,
                                        // 1: second hit}. Each banner B result assigns a new map,
                                        // so an empty later result leaves an empty map.
                                        val bannerBMap = LinkedHashMap<Int, AdvertisingBanners>()
                                        bannerBMapList = bannerBMap
                                        for (algoliaData in algoliaDataList) {
                                            val position: Int = algoliaData.position
                                            if (!bannerBMap.keys.contains(position)) {
                                                val categoryPromotionBanners =
                                                    CategoryPromotionBanner().apply {
                                                        alt = algoliaData.alt
                                                        imageUrl = algoliaData.imageUrlApp
                                                        category = algoliaData.category
                                                        bannerUrl = algoliaData.bannerUrl
                                                        setMabsRefId(algoliaData.mabsRefId)
                                                    }

                                                val advertisingBanners = AdvertisingBanners().apply {
                                                    setPosition(algoliaData.position)
                                                    objectID = algoliaData.algoliaObjectID
                                                    setCategoryPromotionBanners(categoryPromotionBanners)
                                                }
                                                bannerBMap.put(position, advertisingBanners)
                                            }
                                        }
                                    }
                                } else {
                                    // Without KWS, every promo banner result is read as banner A,
                                    // from its first hit.
                                    algoliaDataList.firstOrNull()?.let { algoliaData ->
                                        val categoryPromotionBanners =
                                            CategoryPromotionBanner().apply {
                                                alt = algoliaData.alt
                                                imageUrl = algoliaData.imageUrlApp
                                                category = algoliaData.category
                                                promoDetails = algoliaData.promoDetails
                                                promoTitle = algoliaData.promoTitle
                                                tcLink = algoliaData.tandCLink
                                                bannerUrl = algoliaData.bannerUrl
                                                setMabsRefId(algoliaData.mabsRefId)
                                            }
                                        promoBannerA = categoryPromotionBanners
                                    }
                                }
                            } else if (algoliaDataResult.index.equals(OCCSystemConfig.ALGOLIA_CATEGORY_BANNER_B_INDICES, ignoreCase = true)) {
                                val bannerBMap = LinkedHashMap<Int, AdvertisingBanners>()
                                bannerBMapList = bannerBMap
                                for (algoliaData in algoliaDataList) {
                                    val position: Int = algoliaData.position
                                    if (!bannerBMap.keys.contains(position)) {
                                        val categoryPromotionBanners =
                                            CategoryPromotionBanner().apply {
                                                alt = algoliaData.alt
                                                imageUrl = algoliaData.imageUrlApp
                                                category = algoliaData.category
                                                bannerUrl = algoliaData.bannerUrl
                                                setMabsRefId(algoliaData.mabsRefId)
                                            }
                                        val advertisingBanners = AdvertisingBanners().apply {
                                            setPosition(algoliaData.position)
                                            objectID = algoliaData.algoliaObjectID
                                            setCategoryPromotionBanners(categoryPromotionBanners)
                                        }
                                        bannerBMap.put(position, advertisingBanners)
                                    }
                                }
                            }
                        }

                        // Takes the MABS map from the first user data entry. A null or empty user
                        // data list, or a null map in that entry, gives an empty map, because
                        // Optional.map turns a null result into an empty Optional.
                        val mabsDataMap: Map<String, AlgoliaMabsDataBean> =
                            Optional.ofNullable(algoliaDataResult.userData)
                                .filter { userData -> userData.isNotEmpty() }
                                .map { userData -> userData[0] }
                                .map { mabsData -> mabsData.mabsData }
                                .orElse(LinkedHashMap())
                        val isMabsDataExist = !mabsDataMap.isNullOrEmpty()
                        // Hits whose object ID is a key of the MABS map get that entry's position,
                        // object ID and reference ID. The lookup uses the original ID before it is
                        // overwritten; hits with no ID or no entry are left as they are.
                        algoliaDataResult.hitAlgoliaData?.forEach { algoliaData ->
                            algoliaData.algoliaObjectID?.let {
                                if (it.isNotEmpty() && isMabsDataExist) {
                                    val bean = mabsDataMap.get(it)
                                    if (bean != null) {
                                        algoliaData.setAlgoliaMabsPosition(bean.position)
                                        algoliaData.algoliaObjectID =
                                            bean.objectId
                                        algoliaData.mabsid = bean.mabsRefId
                                    }
                                }
                            }
                        }

                        val facetSummaryMap = algoliaDataResult.facetSummaryMap
                        if(!facetSummaryMap.isNullOrEmpty()) {
                            // Pre-scan that sets hasDeliveryLabelFacet when a facet with a usable
                            // filter key names a V2 label index; the building pass below repeats
                            // the same check.
                            for ((key, summary) in facetSummaryMap) {
                                var facetKey = key
                                val facetFilterKey = key.getFacetFilterKey()
                                if (summary != null && !facetFilterKey.isNullOrEmpty()) {
                                    // deliver label index v2
                                    if (ServerConfigUtils.isLabelFilterConfigOn()) {
                                        if (HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.any { deliveryFilterConfig ->
                                                facetKey.equals(deliveryFilterConfig, ignoreCase = true)
                                            }) {
                                            hasDeliveryLabelFacet = true
                                            facetKey = "deliveryLabel"
                                        }
                                    }

                                    // delivery method
                                    HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST?.forEach { methodIndex ->
                                        if (facetKey.equals(methodIndex, ignoreCase = true)) {
                                            facetKey = "deliveryMethod"
                                        }
                                    }
                                }
                            }

                            // Building pass: every facet with a summary and a known filter key
                            // becomes a filter list. Facets that getFacetFilterKey maps to null
                            // are skipped.
                            for ((facetSummaryKey, summary) in facetSummaryMap) {
                                var facetFilterKey = facetSummaryKey.getFacetFilterKey()
                                if (summary != null && !TextUtils.isEmpty(facetFilterKey)) {
                                    // buildFilterList switches on this key, so V2 label facets are
                                    // renamed to "deliveryLabel" and method facets to
                                    // "deliveryMethod" to reach their branches; other keys stay as
                                    // the raw facet name.
                                    var key = facetSummaryKey
                                    // deliver label index v2
                                    var foundInLabelFilterV2 = false
                                    if (ServerConfigUtils.isLabelFilterConfigOn()) {
                                        for (deliveryFilterConfig in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                                            if (key.equals(deliveryFilterConfig, ignoreCase = true)) {
                                                hasDeliveryLabelFacet = true
                                                key = "deliveryLabel"
                                                foundInLabelFilterV2 = true
                                            }
                                        }
                                    }

                                    // delivery method
                                    var foundInMethodFilter = false
                                    HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST?.forEach { methodIndex ->
                                        if (key.equals(methodIndex, ignoreCase = true)) {
                                            key = "deliveryMethod"
                                            foundInMethodFilter = true
                                        }
                                    }
                                    val finalContext = context
                                    // Only category facets get the category structure as their
                                    // exclude-count map; others get null.
                                    val categoryExcludeCountMap = if ("category" == facetFilterKey) categoryStructure else null
                                    // The flags are passed under differently named parameters:
                                    // deliveryRegion gets hasDeliveryRegion, deliveryMethod gets
                                    // hasDeliveryUnlimitedHit, and isDeliveryRegion gets
                                    // hasDeliveryUnlimited. The values are taken as they stand at
                                    // this facet, so flags set by later results are not seen here.
                                    val filterList = buildFilterList(
                                        finalContext, key, summary, filterMap, categoryExcludeCountMap,
                                        deliveryRegion = hasDeliveryRegion,
                                        deliveryMethod = hasDeliveryUnlimitedHit,
                                        isDeliveryRegion = hasDeliveryUnlimited,
                                        methodFilterList = deliveryLabelMethodFilter,
                                        deliveryLabelIndices = deliveryLabelIndices,
                                        deliveryFilterList = deliveryLabelMethodFilterList
                                    )
                                    // A null field means the branch did not touch that list, so
                                    // the current value is kept.
                                    if(filterList.regionFacetFilterList!=null) { regionFilterList = filterList.regionFacetFilterList }
                                    if(filterList.deliveryAlgoliaFilterItemList!=null) { deliveryLabelMethodFilterList = filterList.deliveryAlgoliaFilterItemList }
                                    if(filterList.methodAlgoliaFilterItemList!=null) { deliveryLabelMethodFilter = filterList.methodAlgoliaFilterItemList }
                                    // Empty lists are not stored. Label and method lists go under
                                    // the shared keys "deliveryLabel" and "deliveryMethod", and a
                                    // later facet or result with the same key overwrites the
                                    // earlier list.
                                    if (filterList.mainFilterList.isNotEmpty())  {
                                        if (foundInLabelFilterV2) {
                                            facetFilterKey = "deliveryLabel"
                                        } else if (foundInMethodFilter) {
                                            facetFilterKey = "deliveryMethod"
                                        }
                                        if (facetFilterKey != null) {
                                            mAlgoliaFilterItemListMap.put(facetFilterKey, filterList.mainFilterList)
                                        }
                                    }
                                }
                            }
                        } else if(hasDeliveryUnlimitedHit) {
                            val deliveryLabelList = buildFilterList(
                                context,
                                "deliveryLabel",
                                null,
                                filterMap,
                                emptyMap(),
                                deliveryRegion = hasDeliveryRegion,
                                deliveryMethod = hasDeliveryUnlimitedHit,
                                isDeliveryRegion = hasDeliveryUnlimited,
                                methodFilterList = deliveryLabelMethodFilter,
                                deliveryLabelIndices = deliveryLabelIndices,
                                deliveryFilterList = deliveryLabelMethodFilterList
                            )
                            if(deliveryLabelList.regionFacetFilterList!=null) { regionFilterList = deliveryLabelList.regionFacetFilterList }
                            if(deliveryLabelList.deliveryAlgoliaFilterItemList!=null) { deliveryLabelMethodFilterList = deliveryLabelList.deliveryAlgoliaFilterItemList }
                            if(deliveryLabelList.methodAlgoliaFilterItemList!=null) { deliveryLabelMethodFilter = deliveryLabelList.methodAlgoliaFilterItemList }
                            if (deliveryLabelList.mainFilterList.isNotEmpty()) {
                                mAlgoliaFilterItemListMap.put("deliveryLabel", deliveryLabelList.mainFilterList)
                            }
                        }
                    }
                }

                // Fallback after all results. When no facet named a V2 label index but a label had
                // no selection, or an unlimited add-on query returned no hits, the label list is
                // built with no summary, so every configured label is offered. Its result replaces
                // any stored "deliveryLabel" list.
                if((!hasDeliveryLabelFacet && isMissDeliveryLabel) || (!hasDeliveryUnlimitedHit && hasDeliveryUnlimited)) {
                    val deliveryLabelList = buildFilterList(
                        context,
                        "deliveryLabel",
                        null,
                        filterMap,
                        emptyMap(),
                        deliveryRegion = hasDeliveryRegion,
                        deliveryMethod = hasDeliveryUnlimitedHit,
                        isDeliveryRegion = hasDeliveryUnlimited,
                        methodFilterList = deliveryLabelMethodFilter,
                        deliveryLabelIndices = deliveryLabelIndices,
                        deliveryFilterList = deliveryLabelMethodFilterList
                    )

                    if(deliveryLabelList.regionFacetFilterList!=null) { regionFilterList = deliveryLabelList.regionFacetFilterList }
                    if(deliveryLabelList.deliveryAlgoliaFilterItemList!=null) { deliveryLabelMethodFilterList = deliveryLabelList.deliveryAlgoliaFilterItemList }
                    if(deliveryLabelList.methodAlgoliaFilterItemList!=null) { deliveryLabelMethodFilter = deliveryLabelList.methodAlgoliaFilterItemList }
                    if (deliveryLabelList.mainFilterList.isNotEmpty()) {
                        mAlgoliaFilterItemListMap.put("deliveryLabel", deliveryLabelList.mainFilterList)
                    }
                }

                // The booleans map by position onto getFilterLabelList's parameters, whose names
                // differ from the flags. hasDeliveryRegion becomes isNotEnable3PL,
                // hasDeliveryMethod becomes isNotMethodFilter, hasDeliveryUnlimited becomes
                // isNotLabelFilter, hasDeliveryUnlimitedHit becomes isFilterUnlimited, and
                // deliveryLabel becomes isDeliveryLabelV2. Only the label list of the result is
                // kept.
                labelFilterList = getFilterLabelList(context,totalHit>0,regionFilterList,deliveryLabelMethodFilterList,deliveryLabelMethodFilter,hasDeliveryRegion,hasDeliveryMethod,hasDeliveryUnlimited,hasDeliveryUnlimitedHit,deliveryLabel).filterLabelList
            }

            // Built on every page, but handed to the listener only on the first page.
            val extraData = SearchResultMetadata(
                totalHit,threePLList,purchaseList,rvList,filterMap,mAlgoliaFilterItemListMap,labelFilterList,keywordBanner,promoBannerA,bannerBMapList,shopsData
            )
            if (pageNo == FIRST_PAGE) {
                onResultReceived?.invoke(extraData)
            }

            resultList.forEach {
                if (1 != it.pageSize) {
                    EverutsUIHelper.isLastSearchResultPage(
                        it.pageNo + 1,
                        it.totalPage
                    )
                }
            }

            // The first remaining result is the main query, whose hits become this page's
            // products.
            val resultList2 = resultList.firstOrNull()?.hitAlgoliaData?.toMutableList()
            // On page 0, up to five recently viewed items lead the page; later pages have no
            // rvList.
            val list = getDisplayProducts(rvList, resultList2)

            // An empty page ends paging. A first page with recently viewed items but no search
            // hits is not empty, so one more page is requested.
            val nextKey = if (list.isEmpty()) {
                null
            } else {
                pageNo + 1
            }

            // prevKey is null on page 0 and the previous page number otherwise.
            return LoadResult.Page(
                data = list,
                prevKey = if (pageNo == FIRST_PAGE) null else pageNo - 1,
                nextKey = nextKey
            )
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }

    /**
     * Prepends at most five recently viewed items and drops search hits with the same id. Example:
     * recently viewed A to F and search [B, X, Y] give [A, B, C, D, E, X, Y]. Null inputs count as
     * empty.
     */
    private fun getDisplayProducts(
        recentlyViewed: List<AlgoliaData>?, search: List<AlgoliaData>?
    ): List<AlgoliaData> {
        val list = recentlyViewed?.take(5).orEmpty()
        val display =
            search?.filter { !list.map { it.id }.toSet().contains(it.id) }.orEmpty()
        return list +display
    }

    /**
     * Copies the filter map and adds each purchased SKU from the cached personalised response
     * under "code". No cache, an unparsable cache or any thrown error leaves the copy without
     * added codes; only a null receiver returns null.
     */
    private fun Map<String, List<String>>?.getPurchasedItemMap(): MutableMap<String, List<String>>? {
        val rvFilterMap = this?.toMutableMap() ?: return null
        try {
            val json = HKTVmallPreference.get(
                HKTVmallPreference.KEY_PERSONALIZED_SKUS_CACHE_JSON, null as String?
            )
            if (json != null) {
                val skuResp = GsonUtils.get().fromJson(
                    json,
                    GetPersonalizedResponseDto::class.java
                )

                if (skuResp != null) {
                    val rvSkuCodes =
                        skuResp.purchasedSkus
                    if (rvSkuCodes != null) {
                        // A null or empty SKU list adds nothing.
                        rvSkuCodes.skuId?.takeIf { it.isNotEmpty() }?.forEach {
                            AlgoliaUtils.addFilterToMap(rvFilterMap, "code", it)
                        }
                        rvSkuCodes.sourceId?.length
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rvFilterMap
    }

    /**
     * Copies the filter map and adds each product history ID under "code". Errors are printed, and
     * the copy is returned with whatever was added before the failure.
     */
    private fun Map<String, List<String>>.getRecentlyViewMap(): MutableMap<String, List<String>> {
        val rvFilterMap = this.toMutableMap()
        try {
            val rvSkuCodes =
                ProductHistoryWorker.getHistory()
            if (rvSkuCodes != null) {
                for (productHistory in rvSkuCodes) {
                    AlgoliaUtils.addFilterToMap(rvFilterMap, "code", productHistory.id)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return rvFilterMap
    }

    /**
     * The first selected category filter wins over cateCode. cateCode is used when no category is
     * selected, and bannerCategory only when cateCode is also null or empty. With none of them
     * set, it returns an empty string.
     */
    private fun Map<String, List<String>>.getFilterCatCode(cateCode: String?, bannerCategory: String?): String {
        val categories = this.get("category")?.toMutableList()
        var catCode = cateCode
        if (categories != null && categories.isNotEmpty()) {
            catCode = categories[0]
            if (StringUtils.isNullOrEmpty(catCode)) {
                catCode = ""
            }
        } else if (StringUtils.isNullOrEmpty(catCode)) {
            catCode = if (!StringUtils.isNullOrEmpty(bannerCategory)) bannerCategory else ""
        }
        return catCode!!
    }

    /**
     * Chooses the facet attribute for the category filter. When a category filter is set and none
     * of its values is a root code from getZone0Code, the full structure display is used; a root
     * code or no category filter gives the level-1 display. Example: ["pets"] gives the level-1
     * display, while a code outside the root list alone gives the full structure.
     */
    private fun Map<String, List<String>>.getFacetDisplay(): String {
        val categoryFilterCode = this.get("category")
        if(!categoryFilterCode.isNullOrEmpty()) {
            return if(getZone0Code().none { it in categoryFilterCode }) "categoryStructureDisplay"
            else "categoryStructureLevel1Display"
        } else {
            return "categoryStructureLevel1Display"
        }
    }

    /**
     * Maps a facet attribute name to the filter key used in the filter map; null means the facet
     * is not turned into a filter. V2 label indices map to themselves only while the label config
     * is on.
     */
    private fun String?.getFacetFilterKey(): String? {
        if (this.isNullOrEmpty()) return null
        return when (this) {
            "sellingPriceRange" -> "sellingPrice"
            "countryOfOriginDisplay" -> "countryOfOrigin"
            "categoryStructureDisplay" -> "category"
            "brandDisplay" -> "brand"
            "isMainlandSamePrice" -> HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST
                ?.firstOrNull { this.equals(it, ignoreCase = true) }
                ?: findInLabelFilterV2(this)
            "colorDisplay" -> "color"
            "deliverableRegions.deliverableRegionDisplay" -> "deliverableRegions.deliverableRegion"
            "categoryStructureLevel1Display" -> "category"
            else -> findInLabelFilterV2(this)
        }
    }

    /**
     * Returns the config entry that equals the key ignoring case, or null when the label config is
     * off or nothing matches.
     */
    private fun findInLabelFilterV2(key: String?): String? {
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            return HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.firstOrNull {
                key.equals(it, ignoreCase = true)
            }
        }
        return null
    }

    /**
     * Deep-copies the caller's map so later edits do not touch its lists, then makes sure each
     * known filter key is present and rewrites delivery selections into query values. A selected
     * V2 label becomes the current timestamp key, a selected unlimited add-on becomes the banner
     * helper's filter condition, and a selected method becomes "true". Empty entries stay empty.
     */
    private fun Map<String, List<String>>.completeFilterMap(): MutableMap<String, MutableList<String>> {
        val it = this.mapValues { entry -> entry.value.toMutableList() }.toMutableMap()
        // add missing
        val filterList = mutableListOf(
            "category",
            "deliverableRegions.deliverableRegion",
            "brand",
            "countryOfOrigin",
            "color",
            "sellingPrice"
        )
        if (ServerConfigUtils.isLabelFilterConfigOn()) {
            // delivery_label
            for (pickupDeliveryNitagFilterString in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                // Each insert at index 1 goes straight after "category", which reverses the config
                // order. Example: labels [L1, L2] then methods [M1] give [category, M1, L2, L1,
                // deliverableRegions..., brand, ...].
                filterList.add(1, pickupDeliveryNitagFilterString)
            }
        }

        HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST?.forEach { methodIndex ->
                filterList.add(1, methodIndex)
        }

        // A missing or null entry is added through AlgoliaUtils.addFilterToMap with no value;
        // existing entries are only rewritten, never removed.
        filterList.forEach { filterValue ->
            if (!it.containsKey(filterValue) || it[filterValue] == null) {
                AlgoliaUtils.addFilterToMap(it, filterValue)
            } else {
                if (ServerConfigUtils.isLabelFilterConfigOn()) {
                    // When UnlimitedAddOnBannerHelper has no instance, a selected unlimited add-on
                    // is cleared and left empty.
                    HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.forEach { deliveryLabelIndex ->
                        if (filterValue.equals("isUnlimitedAddon", ignoreCase = true) &&
                            it[filterValue]?.isNotEmpty() == true) {
                            val unlimitedAddOn = UnlimitedAddOnBannerHelper.getInstance()
                            it[filterValue]?.clear()
                            if (unlimitedAddOn != null) {
                                it[filterValue]?.add(unlimitedAddOn.mainOrderDeliveryTimeStampKWSFilterCondition)
                            }

                        } else if (filterValue.equals(deliveryLabelIndex, ignoreCase = true)) {
                            //V2 only
                            if (it[filterValue]?.isNotEmpty() == true) {
                                // Whatever label value was selected is replaced by the current
                                // timestamp key, the key that label facets are looked up by.
                                it[filterValue]?.clear()
                                it[filterValue]?.add(ServerTimeUtils.getDDHHFromCurrentTimestamp())
                            }
                        }
                    }
                }
                // Any selected value of a method index becomes the single value "true".
                HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST?.forEach { methodIndex ->
                    if (filterValue.isNotEmpty() && filterValue.equals(methodIndex, ignoreCase = true)) {
                        if (it[filterValue]?.isNotEmpty() == true) {
                            it[filterValue]?.clear()
                            it[filterValue]?.add("true")
                        }
                    }
                }
            }
        }
        return it
    }


    /**
     * Root category codes in display order. buildCategoryList sorts by position in this list,
     * getFacetDisplay tests the category filter against it, and buildDFSList prefixes these codes'
     * names. A new list is returned on each call.
     */
    private fun getZone0Code(): MutableList<String> {
        return mutableListOf("thirteenlandmarks", "supermarket", "beautynhealth", "personalcarenhealth", "mothernbaby", "pets", "gadgetsandelectronics", "homenfamily", "housewares", "deals", "sportsntravel", "toysnbooks", "fashion", "finance")
    }

    /**
     * Picks the delivery shortcut labels: method items first, then V2 label items, then region
     * items, each only when its flag allows it. Nothing is listed unless third-party logistics is
     * on, the shortcut view is not forced off, a region or method flag is set and the main query
     * has hits. It also derives the selected delivery type, returned alongside.
     */
    private fun getFilterLabelList(
        activity: Context,
        hasTotalHit: Boolean,
        regionFilterList: List<AlgoliaFilterItem>?,
        deliveryLabelMethodFilterList: List<List<AlgoliaFilterItem>>?,
        deliveryLabelMethodFilter: List<List<AlgoliaFilterItem>>?,
        isNotEnable3PL: Boolean,
        isNotMethodFilter: Boolean,
        isNotLabelFilter: Boolean,
        isFilterUnlimited: Boolean,
        isDeliveryLabelV2: Boolean
    ): FilterLabelListResult  {
        val list = mutableListOf<AlgoliaFilterItem>()
        var selectedDeliveryTypeName: String? = ""
        if (HKTVmallHostConfig.ENABLE_3PL && !HKTVmallHostConfig.FORCE_GONE_SHORT_CUT_VIEW) {
            if ((isNotEnable3PL || isNotMethodFilter) && hasTotalHit) {
                val selectedAlgoliaFilterItemList = mutableListOf<AlgoliaFilterItem>()
                // Region items follow REGION_LABEL_ORDER_LIST, matched to the region facet items
                // by filter value ignoring case, and only regions DeliveryLabelHelper accepts are
                // kept.
                HKTVmallHostConfig.REGION_LABEL_ORDER_LIST?.forEach { filterValue ->
                    val filterItem =
                        regionFilterList?.find { it.filterValue.equals(filterValue, ignoreCase = true) }
                    if (filterItem != null) {
                        if (DeliveryLabelHelper.isContainRegionCodeInRegionList(filterValue)) {
                            selectedAlgoliaFilterItemList.add(filterItem)
                        }
                    }
                }

                val deliveryLabelV2 = mutableListOf<AlgoliaFilterItem>()
                val indexName = mutableSetOf<String>()
                // For each configured label index, the first matching item across all label groups
                // is taken. The unlimited add-on needs its query, hits and KWS; other labels need
                // the region flag and a current-time label facet. indexName.add returns false for
                // an index already taken, so each index appears once.
                for (index in HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2) {
                    deliveryLabelMethodFilterList?.flatten()
                        ?.find { it.facetKey.equals(index, ignoreCase = true) }?.let { item ->
                            val shouldAdd = if (index.equals(
                                    "isUnlimitedAddon",
                                    ignoreCase = true
                                )
                            ) {
                                isNotLabelFilter && isFilterUnlimited && HKTVLibHostConfig.isKWSEnable()
                            } else {
                                isNotEnable3PL && isDeliveryLabelV2
                            }
                            if (shouldAdd && indexName.add(index)) {
                                deliveryLabelV2.add(item)
                            }
                        }
                }
                // Inserting at 0 puts labels before regions, and methods, inserted after them,
                // before both.
                selectedAlgoliaFilterItemList.addAll(0, deliveryLabelV2)
                if (isNotMethodFilter) {
                    // Only the first item of each method group is used, kept when its facet key is
                    // a configured method index.
                    val deliveryTypeList = deliveryLabelMethodFilter?.mapNotNull { it.firstOrNull() }?.filter { item ->
                        HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST?.any {
                            item.facetKey.equals(it, ignoreCase = true)
                        } == true
                    }.orEmpty()
                    selectedAlgoliaFilterItemList.addAll(0, deliveryTypeList)
                }

                // More than one selected item gives null, none gives "ALL", and one gives its
                // method key, "isUnlimitedAddon" or its delivery mode code. When the shortcut
                // branch is skipped the value stays an empty string.
                val selectedFilterList =
                    selectedAlgoliaFilterItemList.filter { it.isSelected == true }
                val selectedSize: Int = selectedFilterList.size
                if (selectedSize > 1) {
                    selectedDeliveryTypeName = null
                } else if (selectedSize == 1) {
                    val filterItem = selectedFilterList.first()

                    selectedDeliveryTypeName = if (DeliveryLabelHelper.getDeliveryMethodDetailFromTable(filterItem.facetKey) != null) {
                        filterItem.facetKey
                    } else if (filterItem.facetKey.equals("isUnlimitedAddon", ignoreCase = true)) {
                        "isUnlimitedAddon"
                    } else {
                        filterItem.deliveryModeCodeString
                    }
                } else {
                    selectedDeliveryTypeName = "ALL"
                }

                list.addAll(selectedAlgoliaFilterItemList)
            }
        }

        val result = FilterLabelListResult(list, selectedDeliveryTypeName)
        return result
    }



    /**
     * Turns one facet summary into filter items by switching on the facet key, with selection
     * state read from selectedItems, the completed filter map. The delivery label and method
     * branches append per-entry item groups to copies of the passed group lists and return them.
     * The region branch also returns its items without the "all" entry. Other result fields stay
     * null, meaning unchanged.
     */
    private fun buildFilterList(
        context: Context,
        facetKey: String,
        facetSummary: FacetSummary?,
        selectedItems: Map<String, List<String>>?,
        categoryFacetExcludeCountMap: Map<String, Int>?,
        targetLevelIn: Int = -1,
        deliveryRegion: Boolean,
        deliveryMethod: Boolean,
        isDeliveryRegion: Boolean,
        methodFilterList: List<MutableList<AlgoliaFilterItem>>?,
        deliveryLabelIndices: List<String>,
        deliveryFilterList: List<MutableList<AlgoliaFilterItem>>
    ): BuildFilterResult {
        // Copies, so the caller's group lists are not changed here; the caller adopts the returned
        // copies instead.
        val deliveryLabelMethodFilterList = deliveryFilterList.toMutableList()
        val methodAlgoliaFilterList = methodFilterList?.toMutableList()

        when (facetKey) {
            "deliveryMethod" -> { // delivery method
                // Builds one item group per configured delivery method, in
                // DELIVERY_METHOD_ORDER_LIST order, then a leading "all" item.
                val deliveryList: MutableList<AlgoliaFilterItem> = mutableListOf()
                val deliveryMethods = HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST
                if (deliveryMethods != null) {
                    val deliveriesList: MutableList<MutableList<AlgoliaFilterItem>> = mutableListOf()
                    val deliveriesListJustEmpty: MutableList<Boolean> = mutableListOf()
                    var filterPanelAllName = ""
                    deliveryMethods.forEach { selectedEntity ->
                        if(selectedEntity == null) return@forEach
                        // The summary is the same for every method, so with no "true" or "1" count
                        // key no method is listed.
                        if(facetSummary == null || (!facetSummary.containsKey("true") && !facetSummary.containsKey("1"))){
                            return@forEach
                        }
                        // A method with no entry in the filter map is skipped; an empty entry
                        // means listed but not selected.
                        val data = selectedItems?.get(selectedEntity.index)?.toMutableList() ?: return@forEach
                        deliveriesListJustEmpty.add(data.isEmpty())
                        val baseFacetDisplay = BaseFacetDisplay()

                        // Method facets have one value, so a single display entry with code "true"
                        // stands for the method.
                        baseFacetDisplay.code = "true"

                        val zeroContext = context
                        val deliveryListDisplayItem = DeliveryLabelHelper.getDeliveryMethodDetailFromTable(
                            selectedEntity.index
                        )
                        val displayName =
                            if (deliveryListDisplayItem != null && !deliveryListDisplayItem.name.isNullOrEmpty()) deliveryListDisplayItem.name
                            else zeroContext.getString(R.string.algolia_facet_group_title_unknown)
                        baseFacetDisplay.nameEn = displayName
                        baseFacetDisplay.nameZh = displayName

                        // The flag passed on is hasDeliveryUnlimitedHit; buildFacetFilterList uses
                        // it to decide whether an unlimited add-on option may be listed.
                        val deliveryItems = buildFacetFilterList(context, mutableListOf(baseFacetDisplay), selectedEntity.index, data, deliveryMethod)
                        methodAlgoliaFilterList?.add(deliveryItems)
                        deliveriesList.add(deliveryItems)
                        // The panel's "all" name comes from the last method with a non-empty name.
                        filterPanelAllName = selectedEntity.filterPanelAllName?.takeIf { it.isNotEmpty() } ?: filterPanelAllName
                    }
                    deliveriesList.forEach {
                        if (it .isNotEmpty()) {
                            deliveryList.addAll(it)
                        }
                    }
                    if (deliveryList.isNotEmpty()) {
                        // all delivery option
                        val algoliaFilterItem = AlgoliaFilterItem().apply {
                            this.facetKey = "deliveryMethod"
                            this.filterValue = ""
                            type = "item"

                            if (filterPanelAllName.isNotEmpty()) {
                                this.displayName = filterPanelAllName
                            }
                            // The "all" item is selected only when no method has a selected value.
                            isSelected = deliveriesListJustEmpty.all { it }
                            level = 0
                            count = 0
                        }
                        deliveryList.add(0, algoliaFilterItem)
                    }
                }
                return BuildFilterResult(mainFilterList = deliveryList,methodAlgoliaFilterItemList = methodAlgoliaFilterList)
            }

            "sellingPriceRange" -> {
                // Price buckets are listed in reverse of convertToPriceList order. The selected
                // value is the first sellingPrice entry, and a trailing item carries a custom
                // range for the panel.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("sellingPrice") ?: listOf()
                val hasAll = selectedItems.isEmpty()
                var filterPanelAllName = selectedItems.firstOrNull() ?: ""
                var sellingPriceSummary: FacetSummary?
                var sellingPriceList: MutableList<PriceFacetDisplay>?

                sellingPriceSummary = facetSummary

                if (sellingPriceSummary != null) {
                    sellingPriceList = sellingPriceSummary.convertToPriceList()?.toMutableList()
                    sellingPriceList?.reverse()
                }else {
                    sellingPriceList = null
                }
                mutableList.addAll(buildFacetFilterList(context, sellingPriceList ?: ArrayList(), "sellingPrice", selectedItems,showAll))
                if (mutableList.isNotEmpty()) {
                    // all price option
                    if (hasAll==false) {
                        val firstItem = mutableList.find { it.isSelected }
                        if (!TextUtils.isEmpty(filterPanelAllName) && filterPanelAllName.contains("-")) {
                            if (firstItem == null) filterPanelAllName = filterPanelAllName.replace("-", ":")
                        }
                        val algoliaFilterItem = AlgoliaFilterItem().apply {
                            this.facetKey = "sellingPrice"
                            this.filterValue = ""
                            type = "item"

                            this.displayName = context.getString(R.string.algolia_filter_all_price)
                            isSelected = false
                            level = 0
                            count = 0
                        }
                        mutableList.add(0, algoliaFilterItem)
                    }

                    // The last item holds the custom range when the selected value has ":",
                    // otherwise just ":". Example: nothing selected gives ":".
                    val algoliaFilterItem2 = AlgoliaFilterItem().apply {
                        this.facetKey = "sellingPrice"
                        this.filterValue = if(filterPanelAllName.contains(":"))filterPanelAllName else ":"
                        type = "item"
                        level = 0
                        count = 0
                    }
                    mutableList.add(algoliaFilterItem2)
                }
                return BuildFilterResult(mainFilterList = mutableList)
            }

            "countryOfOriginDisplay" -> {
                // Country items in reverse summary order, led by an "all" item that is selected
                // when no country is selected.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("countryOfOrigin") ?: listOf()
                val hasAll: Boolean = selectedItems.isEmpty()
                var countryOfOriginSummary: FacetSummary?
                var countryOfOriginList: MutableList<BaseFacetDisplay>?

                countryOfOriginSummary = facetSummary

                if (countryOfOriginSummary != null) {
                    countryOfOriginList = countryOfOriginSummary.convertToList(BaseFacetDisplay::class.java)
                    countryOfOriginList?.reverse()
                }else {
                    countryOfOriginList = null
                }
                mutableList.addAll(buildFacetFilterList(context, countryOfOriginList ?: ArrayList(), "countryOfOrigin", selectedItems,showAll))
                if (mutableList.isNotEmpty()) {
                    // all country option
                    val algoliaFilterItem = AlgoliaFilterItem().apply {
                        this.facetKey = "countryOfOrigin"
                        this.filterValue = ""
                        type = "item"

                        displayName = context.getString(R.string.algolia_filter_all_country)
                        isSelected = hasAll
                        level = 0
                        count = 0
                    }
                    mutableList.add(0, algoliaFilterItem)
                }
                return BuildFilterResult(mainFilterList = mutableList)
            }

            "categoryStructureDisplay", "categoryStructureLevel1Display" -> { // category structure
                // The category tree is built around the first selected category, if any; only one
                // selected ID is passed on.
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("category") ?: listOf()
                var categoryFacetSummary: FacetSummary?
                var selectedId: String? = selectedItems.firstOrNull()
                var categoryFacet: List<BaseFacetDisplay>?

                categoryFacetSummary = facetSummary

                if (categoryFacetSummary != null) {
                    categoryFacet =
                        categoryFacetSummary.buildTargetTree(BaseFacetDisplay::class.java, selectedId, categoryFacetExcludeCountMap)
                }else {
                    categoryFacet = null
                }

                mutableList.addAll(buildCategoryList(context, categoryFacet, listOfNotNull(selectedId)))
                // all category option
                if (targetLevelIn != -1) {
                    val algoliaFilterItem = AlgoliaFilterItem().apply {
                        this.facetKey = "category"
                        this.filterValue = ""
                        type = "item"
                        displayName = context.getString(R.string.algolia_filter_all_category)
                        level = -1
                        count = 0
                    }

                    mutableList.add(0, algoliaFilterItem)
                }
                return BuildFilterResult(mainFilterList = mutableList)
            }

            "brandDisplay" -> {
                // Brand values are read as BrandFacetDisplay and otherwise handled like country.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("brand") ?: listOf()
                val hasAll: Boolean = selectedItems.isEmpty()
                var brandSummary: FacetSummary?
                var brandList: MutableList<BaseFacetDisplay>?

                brandSummary = facetSummary

                if (brandSummary != null) {
                    brandList = brandSummary.convertToList(BrandFacetDisplay::class.java)
                    brandList?.reverse()
                }else {
                    brandList = null
                }

                mutableList.addAll(buildFacetFilterList(context, brandList ?: ArrayList(), "brand", selectedItems,showAll))
                if (mutableList.isNotEmpty()) {
                    // all brand option
                    val algoliaFilterItem = AlgoliaFilterItem().apply {
                        this.facetKey = "brand"
                        this.filterValue = ""
                        type = "item"

                        displayName = context.getString(R.string.algolia_filter_all_brand)
                        isSelected = hasAll
                        level = 0
                        count = 0
                    }
                    mutableList.add(0, algoliaFilterItem)
                }
                return BuildFilterResult(mainFilterList = mutableList)
            }

            "colorDisplay" -> {
                // Colour follows the same pattern as country: reversed items led by an "all" item.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("color") ?: listOf()
                val hasAll = selectedItems.isEmpty()
                var colorSummary: FacetSummary?
                var colorList: MutableList<BaseFacetDisplay>?

                colorSummary = facetSummary

                if (colorSummary != null) {
                    colorList = colorSummary.convertToList(BaseFacetDisplay::class.java)
                    colorList?.reverse()
                }else {
                    colorList = null
                }

                mutableList.addAll(buildFacetFilterList(context, colorList ?: ArrayList(), "color", selectedItems,showAll))
                if (mutableList.isNotEmpty()) {
                    // all colour option
                    val algoliaFilterItem = AlgoliaFilterItem().apply {
                        this.facetKey = "color"
                        this.filterValue = ""
                        type = "item"

                        displayName = context.getString(R.string.algolia_filter_all_color)
                        isSelected = hasAll
                        level = 0
                        count = 0
                    }
                    mutableList.add(0, algoliaFilterItem)
                }
                return BuildFilterResult(mainFilterList = mutableList)
            }

            "deliverableRegions.deliverableRegionDisplay" -> {
                // Region items are also returned separately, without the "all" item, so
                // getFilterLabelList can pick regions for the shortcut labels.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                val selectedItems = selectedItems?.get("deliverableRegions.deliverableRegion") ?: listOf()
                val hasAll = selectedItems.isEmpty()
                var region: FacetSummary?
                var regionList: MutableList<BaseFacetDisplay>?

                region = facetSummary

                if (region != null) {
                    regionList = region.convertToList(BaseFacetDisplay::class.java)
                    regionList?.reverse()
                }else {
                    regionList = null
                }

                val regionFilterList = buildFacetFilterList(context, regionList ?: ArrayList(), "deliverableRegions.deliverableRegion", selectedItems,showAll)
                mutableList.addAll(regionFilterList)

                if (mutableList.isNotEmpty()) {
                    // all region option
                    val algoliaFilterItem = AlgoliaFilterItem().apply {
                        this.facetKey = "deliverableRegions.deliverableRegion"
                        this.filterValue = ""
                        type = "item"

                        displayName = context.getString(R.string.algolia_filter_all_region)
                        isSelected = hasAll
                        level = 0
                        count = 0
                    }
                    mutableList.add(0, algoliaFilterItem)

                }
                return BuildFilterResult(mainFilterList = mutableList,regionFacetFilterList = regionFilterList)
            }
            else -> {
                // Only "deliveryLabel" is handled here, and only with the label config on and a
                // region or unlimited add-on flag. Any other key returns an empty main list and
                // the unchanged label groups.
                val showAll = deliveryMethod
                val mutableList = ArrayList<AlgoliaFilterItem>()
                if(ServerConfigUtils.isLabelFilterConfigOn() && (deliveryRegion||isDeliveryRegion) && facetKey.equals("deliveryLabel", ignoreCase = true)) {
                    val deliveryLabelAll = mutableListOf<Boolean>()
                    val deliveriesList: MutableList<MutableList<AlgoliaFilterItem>> =
                        mutableListOf()
                    var filterPanelAllName = ""
                    // A configured label is skipped only when it had no current-time facet, a
                    // summary was given and there are no unlimited add-on hits. A null summary or
                    // such hits list every configured label.
                    HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2.forEach { selectedEntity ->
                        if (!deliveryLabelIndices.contains(selectedEntity.index) && (facetSummary != null) && !deliveryMethod
                        ) return@forEach
                        val selectedItems =
                            selectedItems?.get(selectedEntity.index)?.toMutableList() ?: mutableListOf()
                        // Recorded before the item is built, so a label counts toward the "all"
                        // selection even when buildFacetFilterList returns no item for it.
                        deliveryLabelAll.add(selectedItems.isEmpty())
                        val baseFacetDisplay = BaseFacetDisplay()
                        // Each label is a single value under the current timestamp key, matching
                        // what completeFilterMap writes into selected labels.
                        baseFacetDisplay.code = ServerTimeUtils.getDDHHFromCurrentTimestamp()
                        val zeroContext = context
                        val deliveryListDisplayItem =
                            DeliveryLabelHelper.getDetailFromTable(selectedEntity.deliveryMode)
                        val displayName = if (deliveryListDisplayItem != null && !deliveryListDisplayItem.name.isNullOrEmpty()) deliveryListDisplayItem.name else zeroContext.getString(R.string.algolia_facet_group_title_unknown)
                        baseFacetDisplay.nameEn = displayName
                        baseFacetDisplay.nameZh = displayName

                        val deliveryItems = buildFacetFilterList(
                            context,
                            arrayListOf(baseFacetDisplay),
                            selectedEntity.index,
                            selectedItems,
                            showAll
                        )
                        // Appended to the copy, so groups from earlier calls in the same load are
                        // kept alongside the new ones.
                        deliveryLabelMethodFilterList.add(deliveryItems)
                        deliveriesList.add(deliveryItems)
                        filterPanelAllName = selectedEntity.filterPanelAllName?.takeIf { it.isNotEmpty() } ?: filterPanelAllName
                    }
                    deliveriesList.forEach {
                        mutableList.addAll(it)
                    }
                    if (mutableList.isNotEmpty()) {
                        // all delivery label option
                        val algoliaFilterItem = AlgoliaFilterItem().apply {
                            this.facetKey = "deliveryLabel"
                            this.filterValue = ""
                            type = "item"

                            if (filterPanelAllName.isNotEmpty()) {
                                this.displayName = filterPanelAllName
                            }
                            // "All" is selected when none of the listed labels has a selected
                            // value.
                            isSelected = deliveryLabelAll.all { it }
                            level = 0
                            count = 0
                        }
                        mutableList.add(0, algoliaFilterItem)
                    }
                }
                return BuildFilterResult(mainFilterList = mutableList,deliveryAlgoliaFilterItemList = deliveryLabelMethodFilterList)
            }
        }
    }

    /**
     * Turns the category facet tree into one zone item per top node, sorted by root order, each
     * carrying its subtree as a flat list of child items. Null input gives an empty list.
     */
    private fun buildCategoryList(
        context: Context, list: List<BaseFacetDisplay>?, selectedIds: List<String>
    ): List<AlgoliaCategoryFilterItem> {
        if (list == null) return emptyList()
        val rootIdOrderList = getZone0Code()
        // Sorts by position in the root list: codes not in the list get -1 and come first, and
        // nulls go last. Example: [pets, supermarket, X], with X not a root code, sorts to [X,
        // supermarket, pets].
        val sorted = list.sortedWith(Comparator<BaseFacetDisplay?> { category1, category2 ->
            if (category1 == null && category2 == null) return@Comparator 0
            if (category2 == null) return@Comparator -1
            if (category1 == null) return@Comparator 1
            if (category1.code.isNullOrEmpty() && category2.code.isNullOrEmpty()) return@Comparator 0
            rootIdOrderList.indexOf(category1.code).minus(rootIdOrderList.indexOf(category2.code))
        })
        // Zone items sit at level -2 and are never marked selected; selection lives on the child
        // items.
        return sorted.map { category ->
            AlgoliaCategoryFilterItem().apply {
                this.type = "zone"
                displayName = category.name
                count = category.count
                facetKey = "category"
                cateZone = category.code
                filterValue = category.code
                this.isSelected = false
                level = -2
                childFacetItem =
                    buildDFSList(
                        context, category, "category",
                        category.code, selectedIds,
                        0, rootIdOrderList, -1,
                        mutableListOf()
                    ).list
            }
        }
    }

    /**
     * Depth-first, pre-order flattening: each node's item comes before all its descendants' items,
     * one level deeper per step. targetLevel is the level of the first selected category found.
     * Each node whose subtree set it is inserted at the front of result, building the path from
     * the top node to the selection. Example: R with selected child C, called with -1: C sets 1
     * and is added, then R sees the change and is added in front, giving [R, C].
     */
    private fun buildDFSList(
        context: Context,
        list: BaseFacetDisplay,
        facetKey: String,
        cateZone: String,
        selectedIds: List<String>,
        level: Int,
        rootIdOrderList: List<String>,
        targetLevelIn: Int,
        result: MutableList<AlgoliaFilterItem>
    ): DfsResult {
        var targetLevel = targetLevelIn
        val list1 = mutableListOf<AlgoliaFilterItem>()

        val algoliaCategoryFilterItem = AlgoliaFilterItem().apply {
            this.type = "item"
            this.facetKey = facetKey
            this.cateZone = cateZone
            filterValue = list.code
            displayName = list.name.let {
                val zeroCategoryId = rootIdOrderList

                // Root codes get the zone prefix string around their name.
                if (zeroCategoryId.contains(list.code)) context.getString(R.string.algolia_filter_zone_prefix,it) else it
            }
            count = list.count
            this.isSelected = selectedIds.contains(list.code)
            this.level = level
        }
        list1.add(algoliaCategoryFilterItem)

        // A target level is set only once: after a selected node is found, later siblings receive
        // it as targetLevelIn and cannot reset it.
        if (algoliaCategoryFilterItem.isSelected && facetKey.equals(
                "category", ignoreCase = true
            ) && targetLevelIn == -1
        ) {
            targetLevel = level
        }
        if (list.childFacets?.isNotEmpty() == true) {
            list.childFacets.filterNotNull().forEach { childFacet ->
                val dfsList = buildDFSList(
                    context,
                    childFacet,
                    facetKey,
                    cateZone,
                    selectedIds,
                    level + 1,
                    rootIdOrderList,
                    targetLevel,
                    result
                )
                list1.addAll(dfsList.list)
                targetLevel = dfsList.targetLevel
            }
        }
        // Only nodes on the path to the first selected category differ here, so only they enter
        // result.
        if (targetLevelIn != targetLevel) {
            result.add(0, algoliaCategoryFilterItem)
        }

        return DfsResult(list = list1, targetLevel = targetLevel)
    }

    /**
     * Makes one filter item per facet value. A facetKey naming a configured delivery label or
     * method gets a delivery item whose value is the current timestamp key or "1"/"true", selected
     * when any value is selected. Otherwise the value's own name and code are used, and the item
     * is selected when its code is among selectedValues.
     */
    private fun buildFacetFilterList(
        context: Context, list: List<BaseFacetDisplay>?, facetKey: String?, selectedValues: List<String>?,
        deliveryRegion: Boolean
    ): MutableList<AlgoliaFilterItem> {
        val selectedValues = selectedValues ?: listOf()
        val result = mutableListOf<AlgoliaFilterItem>()
        if (list != null) {
            for (filter in list) {
                val item = AlgoliaFilterItem()
                item.type = "item"
                var pickupDeliveryNitagFilter: LabelIndexBean? = null
                var deliveryLabel = false
                // When a key appears in both lists, both flags are set and the method entry is
                // kept, while the label value is used.
                for (pickupDeliveryNitagFilterString in HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2) {
                    if(facetKey.equals(pickupDeliveryNitagFilterString.index , ignoreCase = true)) {
                        pickupDeliveryNitagFilter = pickupDeliveryNitagFilterString
                        deliveryLabel = true
                    }
                }

                var method = false
                HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST?.forEach { deliveryMethodPickupFilter ->
                    if(facetKey != null && deliveryMethodPickupFilter != null && facetKey.equals(deliveryMethodPickupFilter.index , ignoreCase = true)) {
                        method = true
                        pickupDeliveryNitagFilter = deliveryMethodPickupFilter
                    }
                }
                val labelIndex = pickupDeliveryNitagFilter
                // Entries with an empty delivery mode fall through to the plain branch; of those,
                // only the unlimited add-on index is treated specially.
                if ((!deliveryLabel && !method) || labelIndex == null || TextUtils.isEmpty(labelIndex.deliveryMode)) {
                    // The unlimited add-on is left out unless the deliveryRegion flag, which is
                    // hasDeliveryUnlimitedHit at every call in this class, is set. Its value comes
                    // from the banner helper and stays unset when the helper has no instance.
                    if (labelIndex != null && labelIndex.index.equals("isUnlimitedAddon", ignoreCase = true)) {
                        // the unlimited add-on option is only listed when requested
                        if (!deliveryRegion) continue
                        if(!labelIndex.labelDisplayName.isNullOrEmpty()) {
                            item.displayName = labelIndex.labelDisplayName
                        }else {
                            item.displayName = context.getString(R.string.algolia_facet_group_title_unknown)
                        }
                        val unlimitedAddOnBanner = UnlimitedAddOnBannerHelper.getInstance()
                        if(unlimitedAddOnBanner != null) item.filterValue = unlimitedAddOnBanner.getMainOrderDeliveryTimeStampKWSFilterCondition()
                        item.isSelected = selectedValues.isNotEmpty()
                    } else {
                        item.displayName = filter.name
                        item.filterValue = filter.code
                        item.isSelected = selectedValues.contains(filter.code)
                    }
                } else {
                    // Delivery items carry the configured mode code, which getFilterLabelList
                    // reports as the selected delivery type.
                    item.deliveryModeCodeString = labelIndex.deliveryMode

                    if(!TextUtils.isEmpty(labelIndex.labelDisplayName)) { item.displayName = labelIndex.labelDisplayName }
                    else item.displayName = context.getString(R.string.algolia_facet_group_title_unknown)

                    if(deliveryLabel) {
                        item.filterValue = ServerTimeUtils.getDDHHFromCurrentTimestamp()
                        item.isSelected = selectedValues.isNotEmpty()
                    } else if(method) {
                        // Method values are "1" with KWS and "true" without.
                        if(HKTVLibHostConfig.isKWSEnable()) {
                            item.filterValue = "1"
                        } else item.filterValue = "true"
                        item.isSelected = selectedValues.isNotEmpty()
                    }
                }
                item.count = filter.count
                item.facetKey = facetKey
                // Region items also carry the region code as their mode code, which
                // getFilterLabelList reports for a selected region.
                if(facetKey == "deliverableRegions.deliverableRegion") {
                    item.deliveryModeCodeString = filter.getCode()
                }
                item.level = 0
                result.add(item)
            }
        }
        return result
    }

    /**
     * Result of buildFilterList. The nullable fields are null when the branch did not produce that
     * list, and the caller then keeps its current value.
     */
    data class BuildFilterResult(val mainFilterList: List<AlgoliaFilterItem>,
         val regionFacetFilterList: List<AlgoliaFilterItem>? = null,
         val deliveryAlgoliaFilterItemList:  MutableList<MutableList<AlgoliaFilterItem>>? = null,
         val methodAlgoliaFilterItemList:  MutableList<MutableList<AlgoliaFilterItem>>? = null)

    /**
     * targetLevel is -1 until a selected category is found.
     */
    data class DfsResult(val list: List<AlgoliaFilterItem>, val targetLevel: Int)

    /**
     * The selected delivery type is carried with the labels; null means several are selected.
     */
    data class FilterLabelListResult(val filterLabelList: List<AlgoliaFilterItem>,val selectItemDeliveryLabelCode: String?)

    /**
     * Runs a separate shop query for the keyword when KWS is enabled. Without KWS, with no sorting
     * config, or on any missing part of the response, it returns null. The shops found are handed
     * to SearchThePlaceDataLoader.
     */
    private suspend fun shopSearch(keyword: String?): SearchThePlaceData? {
        val shopsData: SearchThePlaceData?
        if (HKTVLibHostConfig.isKWSEnable()) {
            val shopsProductSearchSetting = OCCSystemConfig.SHOPS_PRODUCT_SEARCH_SORTING_CONFIG
            if(shopsProductSearchSetting == null) return null
            var defaultIndexName:String? = null
            val indexName = AtomicReference<String?>()
            // A setting whose sort code StringUtils.equals treats as equal to null sets the index;
            // when there is none, the last default setting's index is used. Later matches
            // overwrite earlier ones.
            for (setting in shopsProductSearchSetting) {
                if (setting == null) continue
                if(setting.IS_DEFAULT)  defaultIndexName = setting.ALGOLIA_INDEX_NAME
                if (StringUtils.equals(setting.SOLR_SORT_CODE, null)) {
                    indexName.set(setting.ALGOLIA_INDEX_NAME)
                }
            }
            if (indexName.get() == null && !StringUtils.isNullOrEmpty(defaultIndexName)) {
                indexName.set(defaultIndexName)
            }
            val ls: ArrayList<KWSQuery> = ArrayList<KWSQuery>()
            // Fixed filters on the shop query: online, visible, store active and visible, and not
            // out of stock.
            val filterMap = HashMap<String, ArrayList<String>>()
            filterMap.put("onlineStatus", ArrayList(mutableListOf("true")))
            filterMap.put("visibility", ArrayList(mutableListOf("true")))
            filterMap.put("isStoreActive", ArrayList(mutableListOf("true")))
            filterMap.put("isStoreVisible", ArrayList(mutableListOf("true")))
            filterMap.put("isOutOfStock", ArrayList(mutableListOf("false")))
            // Asks for 30 shops on page 0.
            ls.add(
                KWSQueryBuilder.getShopSearchQuery(
                    indexName.get(), keyword,
                    30, 0, filterMap
                )
            )
            val repository = KWSRepository(KWSSearchCaller(Bundle()), KWSSearchParser())
            val multiProductResult: MultiProductResult = suspendCancellableCoroutine { continuation ->
                repository.searchProducts(ls, ShopSearchProductsContinuationCallback(continuation))
            }
            // Each missing step in the response, from the cast to the hit list, ends the search
            // with null.
            val shops: ShopsProductResult =
                multiProductResult.castToShopsProductResult()
                    ?: return null
            val shopsDataResults: List<ShopsDataResult>? = shops.results
            if (shopsDataResults == null) return null
            val shopsDataResult : ShopsDataResult? = shopsDataResults.firstOrNull()
            if (shopsDataResult == null) return null

            val hitShopsData: List<ShopsData>? = shopsDataResult.hitShopsData
            if (hitShopsData == null) return null
            // coroutineScope runs the loader as its block and returns only after it and any
            // coroutines it starts have completed. indexName is passed as the same reference
            // chosen above.
            shopsData = coroutineScope(
                SearchThePlaceDataLoader(
                    hitShopsData,
                    keyword.orEmpty(),
                    indexName,
                    this@SearchResultPagingSource
                )
            )
        } else {

            shopsData = null
        }
        return shopsData
    }

    /**
     * Bridges the listener-based shop details API to a suspend call. The listener is set before
     * get is called, and the coroutine stays suspended until ShopDetailsContinuationListener
     * resumes it.
     */
    internal suspend fun getShopDetails(api: OCCGetLittleMallShopsAPI, storeCode: String?): OCCLittleMallShops? = suspendCancellableCoroutine { continuation ->
        api.setListener(ShopDetailsContinuationListener(continuation))
        api.get(storeCode)
    }

}
