/*
 * Bundles what a product search returns besides the main hits: the total count, extra product
 * groups, filter maps and labels, keyword and category banners, advertising banners keyed by
 * integer, and place data, as one immutable value.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

/**
 * Every property has a default, so a no-argument instance has a zero count, empty maps and lists,
 * and null for each nullable field; copy can then change single fields.
 */
data class SearchResultMetadata(
    val totalProductCount: Int = 0,
    val thirdPartyLogisticsProducts: com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult? = null,
    val purchasedProducts: com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult? = null,
    val recentlyViewProducts: List<com.talterio.android.hktvlib.bg.objects.AlgoliaData>? = null,
    val queryFilterMap: Map<String, List<String>> = emptyMap(),
    val filterDisplayMap: Map<String, List<com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem>> = emptyMap(),
    val filterLabelList: List<com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem> = emptyList(),
    val keywordBanner: com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner? = null,
    val categoryBanner: com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner? = null,
    val mapAdvertisingBanner: Map<Int, com.talterio.android.hktvlib.bg.objects.AdvertisingBanners>? = null,
    val searchThePlaceData: SearchThePlaceData? = null
)
