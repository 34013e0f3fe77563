/*
 * Builds the content of the search result staggered grid: a full-width banner, a full-width header
 * and one single-lane cell per paging position. It is a plain function of the scope, so an
 * instance can be passed where a LazyStaggeredGridScope.() -> Unit content lambda is expected. The
 * header shares the display mode, both grid states, the sticky header height and the last anchor
 * with the rest of the screen. The product slots read the same display mode state, so header and
 * cells see one mode value.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import android.app.Activity
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem

/**
 * Every constructor argument is only forwarded to the item builders; the class keeps no state of
 * its own beyond these references.
 */
internal class SearchResultStaggeredGridContent(
    private val searchResultLazyPagingItems: LazyPagingItems<AlgoliaData>,
    private val uiState: SearchResultUiState,
    private val onBannerAClick: (SearchResultBannerA) -> Unit,
    private val totalProductCount: Int,
    private val onFilterClick: () -> Unit,
    private val onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    private val currentDisplayModeState: MutableState<SearchResultDisplayMode>,
    private val gridState: LazyGridState,
    private val staggeredState: LazyStaggeredGridState,
    private val stickyHeaderHeightPxState: MutableIntState,
    private val lastAnchorState: MutableState<Anchor?>,

    // Parameters for the product items
    private val gaPingListName: String,
    private val onProductClick: (OCCProduct) -> Unit,
    private val onProductAddToWishlistClick: (OCCProduct, Int) -> Unit,
    private val onStoreClick: (OCCProduct) -> Unit,
    private val onLeaderboardClick: (OCCProduct) -> Unit,
    private val onProductTagClick: (ProductTag) -> Unit,
    private val activity: Activity?,
    private val addCartCallback: SearchAddCartCallback,
    private val notifyMeCallback: SearchNotifyMeCallback,
) : (LazyStaggeredGridScope) -> Unit {
    /**
     * Items are added in order, so the banner is index 0, the header is index 1 and paging item i
     * sits at grid index i + 2, which matters when scrolling to a product by index. Banner and
     * header have fixed keys, so they keep their item state when the paging data changes. Products
     * pass a null key and are identified by position, and their count is read from itemCount when
     * the grid content is built.
     */
    override fun invoke(scope: LazyStaggeredGridScope) {
        // Banner
        scope.item(
            key = "banner",
            contentType = null,
            span = StaggeredGridItemSpan.FullLine,
            content = SearchResultStaggeredBannerItem(uiState, onBannerAClick)
        )

        // Header
        scope.item(
            key = "header",
            contentType = null,
            span = StaggeredGridItemSpan.FullLine,
            content = SearchResultStaggeredHeaderItem(
                totalProductCount,
                uiState,
                onFilterClick,
                onSelectFilterLabel,
                currentDisplayModeState,
                gridState,
                staggeredState,
                stickyHeaderHeightPxState,
                lastAnchorState
            )
        )

        // Grid Items (Products)
        scope.items(
            count = searchResultLazyPagingItems.itemCount,
            key = null,
            span = SearchResultStaggeredSingleLaneSpan,
            itemContent = SearchResultItemSlot(
                searchResultLazyPagingItems = searchResultLazyPagingItems,
                gaPingListName = gaPingListName,
                uiState = uiState,
                onProductClick = onProductClick,
                onProductAddToWishlistClick = onProductAddToWishlistClick,
                onStoreClick = onStoreClick,
                onLeaderboardClick = onLeaderboardClick,
                onProductTagClick = onProductTagClick,
                activity = activity,
                addCartCallback = addCartCallback,
                notifyMeCallback = notifyMeCallback,
                currentDisplayModeState = currentDisplayModeState
            )
        )
    }
}
