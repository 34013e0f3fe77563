package com.talterio.android.hktvmall.bg.repository.kws

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.kws.KWSQuery
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils
import com.talterio.android.hktvmall.main.HKTVmallHostConfig

/**
 * The KWS queries of the keyword search result page, built as the Algolia search result screen
 * builds its multi-query: the product query with the category facet, one single-hit query per
 * filter key for its facet (every other filter applied), the category promo banners, and the
 * recently viewed, purchased and third-party logistics rows.
 */
object KWSQueryBuilder {

    /**
     * Hits per page of the product query; the facet-only queries ask for one hit.
     */
    private const val PRODUCT_PAGE_SIZE = 20

    /** The facet asked for beside each filter key; label filter keys are their own facet. */
    private val FACET_OF_FILTER = mapOf(
        "brand" to "brandDisplay",
        "countryOfOrigin" to "countryOfOriginDisplay",
        "category" to "category",
        "sellingPrice" to "sellingPriceRange",
        "color" to "colorDisplay",
        "isMainlandSamePrice" to "isMainlandSamePrice",
        "deliverableRegions.deliverableRegion" to "deliverableRegions.deliverableRegionDisplay",
    )

    /**
     * Every query retrieves only the current language's fields: English when LanguageCodeUtils
     * says so, else Chinese. A null keyword is sent as an empty string.
     */
    private fun query(indexName: String?, keyword: String?, pageNo: Int, pageSize: Int): KWSQuery =
        KWSQuery(indexName, keyword ?: "")
            .setAttributesToRetrieve(
                (if (LanguageCodeUtils.isEnglish()) AlgoliaData.EN_FIELD else AlgoliaData.ZH_FIELD).toList()
            )
            .setPage(KWSQuery.Page().setPageNumber(pageNo).setPageSize(pageSize))

    /** The filters with values, less the one of [except]. */
    private fun filtersExcept(except: String?, filterMap: Map<String, List<String>>): MutableMap<String, List<String>> =
        filterMap.filterTo(LinkedHashMap()) { (key, values) -> key != except && values.isNotEmpty() }

    /**
     * Filters keep filterMap's key order. Keys with an empty value list are dropped, so they add
     * no filter.
     */
    @JvmStatic
    fun getCategoryLV1Query(
        indexName: String?,
        keyword: String?,
        pageNo: Int,
        filterMap: Map<String, List<String>>,
        facetDisplay: String,
    ): KWSQuery = query(indexName, keyword, pageNo, PRODUCT_PAGE_SIZE)
        .setFilters(filtersExcept(null, filterMap))
        .setAggregations(facetDisplay)

    /**
     * One query per key, in filterMap's order. Each query leaves out that key's own selection, so
     * its facet still lists the other values. A key that is neither in FACET_OF_FILTER nor a
     * configured label gives no query, so the list can be shorter than the keys.
     */
    @JvmStatic
    fun getFacetsDisplayQuery(
        indexName: String?,
        keyword: String?,
        pageNo: Int,
        filterMap: Map<String, List<String>>,
    ): List<KWSQuery> = filterMap.keys.mapNotNull { key ->
        val facet = FACET_OF_FILTER[key]
            ?: key.takeIf {
                // A label key matches the configured index list ignoring case, and only while the
                // label filter config is on.
                ServerConfigUtils.isLabelFilterConfigOn() &&
                    HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.any { label -> label.equals(key, true) }
            }
            ?: return@mapNotNull null
        query(indexName, keyword, pageNo, 1)
            .setFilters(filtersExcept(key, filterMap))
            .setAggregations(facet)
    }

    /** Banner A: one banner of the category, searched by its code and filtered on it. */
    @JvmStatic
    fun getPromoBannerAQuery(indexName: String?, catCode: String?, pageNo: Int): KWSQuery =
        query(indexName, catCode, pageNo, 1)
            .setFilters(mutableMapOf("category" to listOf(catCode ?: "")))

    /** Banner B: searched by the category code alone, as many as the configuration asks. */
    @JvmStatic
    fun getPromoBannerBQuery(indexName: String?, catCode: String?, pageNo: Int): KWSQuery =
        query(indexName, catCode, pageNo, HKTVLibHostConfig.PROMOTION_BANNER_B_HIT_PER_PAGE_COUNT)

    /**
     * The page size is the caller's count. Filters and facet are set as in the category query.
     */
    @JvmStatic
    fun getRecentlyViewQuery(
        indexName: String?,
        keyword: String?,
        count: Int,
        pageNo: Int,
        filterMap: Map<String, List<String>>,
        facetDisplay: String,
    ): KWSQuery = query(indexName, keyword, pageNo, count)
        .setFilters(filtersExcept(null, filterMap))
        .setAggregations(facetDisplay)

    /**
     * Built exactly as getRecentlyViewQuery.
     */
    @JvmStatic
    fun getRecentlyPurchasedQuery(
        indexName: String?,
        keyword: String?,
        count: Int,
        pageNo: Int,
        filterMap: Map<String, List<String>>,
        facetDisplay: String,
    ): KWSQuery = getRecentlyViewQuery(indexName, keyword, count, pageNo, filterMap, facetDisplay)

    /**
     * The selected filters plus the third-party flag: isPriorSKU when the prior-SKU switch is on,
     * else isThirdPartyLogisticsWarehouse.
     */
    @JvmStatic
    fun getThirdPartyLogisticsQuery(
        indexName: String?,
        keyword: String?,
        count: Int,
        pageNo: Int,
        facetDisplay: String,
        filterMap: Map<String, List<String>>,
    ): KWSQuery {
        val thirdPartyFilter = if (HKTVLibHostConfig.ENABLE_PRIOR_SKU_FILTER_IN_THIRD_PARTY_LOGISTIC_INDICES) {
            "isPriorSKU"
        } else {
            "isThirdPartyLogisticsWarehouse"
        }
        // filtersExcept returns a new map, so adding the flag leaves the caller's filterMap
        // unchanged.
        val filters = filtersExcept(null, filterMap)
        // Appends to any values already selected for the key rather than replacing them; e.g.
        // ["false"] becomes ["false", "true"].
        filters[thirdPartyFilter] = filters[thirdPartyFilter].orEmpty() + "true"
        return query(indexName, keyword, pageNo, count)
            .setFilters(filters)
            .setAggregations(facetDisplay)
    }

    /** The shop search: page [pageNo] of [pageSize] products of [keyword] with every selected filter. */
    @JvmStatic
    fun getShopSearchQuery(
        indexName: String?,
        keyword: String?,
        pageSize: Int,
        pageNo: Int,
        filterMap: Map<String, List<String>>,
    ): KWSQuery = query(indexName, keyword, pageNo, pageSize)
        .setFilters(filtersExcept(null, filterMap))

    // The search panel's and store list's queries (the Algolia screens' multi-query, asked of KWS).

    /** Page [page] of [size] hits of [keyword] in [indexName], nothing else asked. */
    @JvmStatic
    fun buildQuery(indexName: String?, keyword: String?, size: Int, page: Int): KWSQuery =
        KWSQuery(indexName, keyword ?: "")
            .setPage(KWSQuery.Page().setPageNumber(page).setPageSize(size))

    /** The keyword's redirect (a keyword that opens a page instead of a search). */
    @JvmStatic
    fun createRedirectQuery(indexName: String?, keyword: String?, size: Int, page: Int): KWSQuery =
        buildQuery(indexName, keyword, size, page)

    /**
     * Same as buildQuery: no language fields, filters or facet.
     */
    @JvmStatic
    fun createStoreQuery(indexName: String?, keyword: String?, size: Int, page: Int): KWSQuery =
        buildQuery(indexName, keyword, size, page)

    /**
     * Same as buildQuery: no language fields, filters or facet.
     */
    @JvmStatic
    fun createKeywordSuggestionQuery(indexName: String?, keyword: String?, size: Int, page: Int): KWSQuery =
        buildQuery(indexName, keyword, size, page)

    /** The categories of the products that match [keyword]: the category facet of the product search. */
    @JvmStatic
    fun createCategoryQuery(indexName: String?, keyword: String?, size: Int, page: Int): KWSQuery =
        query(indexName, keyword, page, size).setAggregations("category")

    /** Products of [keyword], each filter key matching its one value. */
    @JvmStatic
    fun createProductQuery(
        indexName: String?,
        keyword: String?,
        size: Int,
        page: Int,
        filterMap: Map<String, String>?,
    ): KWSQuery = query(indexName, keyword, page, size)
        .setFilters(filterMap.orEmpty().mapValuesTo(LinkedHashMap()) { (_, value) -> listOf(value) })

    /** Puts [key] = [value] into [map], a new insertion-ordered map when [map] is null, and returns the map. */
    @JvmStatic
    fun addFilterToMap(map: MutableMap<String, String>?, key: String, value: String): MutableMap<String, String> {
        // A given map is changed in place, and an existing key's value is replaced.
        val filters = map ?: LinkedHashMap()
        filters[key] = value
        return filters
    }

    /** Products of [keyword] with every value list of [facetFilterMap] as a filter. */
    @JvmStatic
    fun createSearchQuery(
        indexName: String?,
        keyword: String?,
        size: Int,
        page: Int,
        facetFilterMap: Map<String, List<String>>,
    ): KWSQuery = query(indexName, keyword, page, size)
        .setFilters(LinkedHashMap(facetFilterMap))
}
