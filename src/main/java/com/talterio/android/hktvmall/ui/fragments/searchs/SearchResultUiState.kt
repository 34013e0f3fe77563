/*
 * Holds one snapshot of a search results screen: the keyword and page, a paged stream of
 * AlgoliaData results, the product count, filter maps and labels, optional banners and place data,
 * and wishlist IDs.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import androidx.paging.PagingData
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Every field has a default, so SearchResultUiState() is an empty state whose searchResult flow
 * emits nothing; copy() reuses the same listWishListId list instance.
 */
data class SearchResultUiState(
    val page: Int = 0,
    val keyword: String = "",
    val searchResult: Flow<PagingData<AlgoliaData>> = emptyFlow(),
    val totalProductCount: Int = 0,
    val queryFilterMap: Map<String, List<String>> = emptyMap(),
    val filterDisplayMap: Map<String, List<AlgoliaFilterItem>> = mapOf(),
    val filterLabelList: List<AlgoliaFilterItem> = listOf(),
    val keywordBanner: CategoryPromotionBanner? = null,
    val categoryBanner: CategoryPromotionBanner? = null,
    val mapAdvertisingBanner: Map<Int, AdvertisingBanners>? = null,
    val searchThePlaceData: SearchThePlaceData? = null,
    val listWishListId: MutableList<String> = mutableListOf()
)
