/*
 * On each call, reads the grid's first visible item index and its scroll offset in pixels,
 * returned as a pair.
 */
package app.imagesearch.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal class ScrollOffsetProvider(
    private val listState: LazyStaggeredGridState
) : () -> Pair<Int, Int> {

    override fun invoke(): Pair<Int, Int> {
        return listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
    }
}
