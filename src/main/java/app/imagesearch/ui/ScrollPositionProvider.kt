package app.imagesearch.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

// Supplies the last visible item index paired with the total item count.
internal class ScrollPositionProvider(
    private val gridState: LazyStaggeredGridState
) : () -> Pair<Int, Int> {

    override fun invoke(): Pair<Int, Int> {
        val layoutInfo = gridState.layoutInfo
        val total = layoutInfo.totalItemsCount
        // An empty layout reports index 0, so a grid with no visible items reads as (0, total).
        val last = layoutInfo.visibleItemsInfo.lastOrNull()
        return (last?.index ?: 0) to total
    }
}
