package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.imagesearch.ui.ImageSearchViewModel
import com.solnobex.android.imagesearch.data.models.search.ProductItem

/**
 * Shows products in a four-column grid.
 *
 * While this page is the pager's current page and not loading, fires `onPingKafkaViewList` for
 * visible products that have not been reported yet (tracked by product code).
 *
 * `loadedCount` holds the first visible index of the last report plus the number of products
 * reported then. A report is sent when the first visible index is at or beyond `loadedCount`, or
 * when the end of the list is visible.
 */
@Composable
fun StaggeredListProduct(
    items: List<ProductItem>,
    onClickProduct: (ProductItem) -> Unit,
    viewModel: ImageSearchViewModel,
    requestId: String,
    pageIndex: Int, // 0-based pager page index
    pagerState: PagerState,
    isLoading: Boolean,
) {
    val gridState = rememberLazyGridState()
    // productCodes that have already been reported
    val seenProductCodes by remember { mutableStateOf(mutableSetOf<String>()) }
    var loadedCount by remember { mutableIntStateOf(0) }

    // Restarts whenever the pager's current page or the loading state changes, cancelling the
    // previous collection. The page and loading checks below run only at each start, not on every
    // scroll.
    LaunchedEffect(gridState, pagerState.currentPage, isLoading) {
        // Only the current page reports.
        if (pagerState.currentPage != pageIndex) return@LaunchedEffect
        // Skip while loading.
        if (isLoading) return@LaunchedEffect

        // Emits each time the set of visible grid cells changes, so reporting follows scrolling
        // while this effect runs.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo }
            .collect { visibleItems ->
                if (visibleItems.isEmpty()) return@collect
                val firstVisibleIndex = visibleItems.minOf { it.index }
                val lastVisibleIndex = visibleItems.maxOf { it.index }
                // The grid shows only products whose first price is positive, so grid indices
                // refer to this filtered list.
                val shownItems = items.filter {
                    val price = it.priceList?.firstOrNull()?.value
                    price != null && price > 0.0
                }
                // On an empty list, lastIndex is -1, so this is true, but nothing is fired because
                // there are no visible products.
                val reachedEnd = lastVisibleIndex >= shownItems.lastIndex

                // Indices outside the shown list are dropped instead of throwing.
                val visibleProducts = visibleItems.mapNotNull { shownItems.getOrNull(it.index) }

                // Only products with a code that has not been reported yet.
                val newSinceLoaded = visibleProducts.filter { p ->
                    val pc = p.productCode ?: return@filter false
                    // Products without a code are never reported and never added to the set.
                    pc !in seenProductCodes
                }

                // Starts at 0, so the first non-empty visible set always counts as fresh. For
                // example, after reporting 8 products with the first visible index at 4,
                // loadedCount becomes 12. Later reports then need the first visible index to be at
                // least 12, or the end to be visible.
                val isFreshLoad = firstVisibleIndex >= loadedCount

                val shouldFire = (isFreshLoad && newSinceLoaded.isNotEmpty()) ||
                    (reachedEnd && newSinceLoaded.isNotEmpty())

                if (shouldFire) {
                    // pageIndex is 0-based, so page 0 produces a name ending in "_1".
                    val screenName = "image_search_result_${requestId}_${pageIndex + 1}"
                    // The last argument is the 1-based position of the first visible cell.
                    viewModel.listener.onPingKafkaViewList(
                        "general",
                        "image_search",
                        screenName,
                        newSinceLoaded,
                        firstVisibleIndex + 1,
                    )
                    // Mutates the remembered set in place. This does not trigger recomposition,
                    // and the set survives recompositions.
                    seenProductCodes.addAll(newSinceLoaded.mapNotNull { it.productCode })
                    loadedCount = firstVisibleIndex + newSinceLoaded.size
                }
            }
    }

    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ){
        val spacing: Dp = 8.dp
        val columnPadding: Dp = 12.dp

        // No top padding, so the first row sits flush with the top. The sides and bottom get 12dp.
        val contentPadding: PaddingValues =
            PaddingValues(columnPadding, 0.dp, columnPadding, columnPadding)
        val horizontalArrangement = Arrangement.spacedBy(spacing)
        val verticalArrangement = Arrangement.spacedBy(spacing)

        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
        ) {
            // Only products whose first price is positive are shown.
            val pricedItems = items.filter {
                val price = it.priceList?.firstOrNull()?.value
                price != null && price > 0.0
            }
            // The grid lists pricedItems, so index here is the position within the filtered list.
            itemsIndexed(pricedItems, key = { index, item -> item.productCode ?: index }) { index, item ->
                Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f)) {
                    // Reports the tapped item with its 1-based position in the grid.
                    ProductCard(
                        item,
                        onClick = { productItem ->
                            onClickProduct(productItem)
                            val screenName = "image_search_result_${requestId}_${pageIndex + 1}"
                            viewModel.listener.onPingKafkaSelectItem(
                                "general",
                                "image_search",
                                screenName,
                                productItem,
                                index + 1,
                            )
                        },
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
