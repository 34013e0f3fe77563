/*
 * Gives the index of the first visible grid item whose bottom edge lies below a pixel threshold,
 * or null if there is none. The threshold is the sum of the values read from the height and offset
 * states plus the navigation bar height in pixels. Each call re-reads this state and the grid
 * layout, so the result follows their current values.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Computes the adjusted first visible landing item index based on the visible waterfall
 * navigation threshold and the current top app bar offset.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutAdjustedFirstVisibleItemIndexClosure1x2x1(
    private val density: Density,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val skuWaterfallNavigationBarHeight: Dp,
    private val topAppBarHeightPx: State<Float>,
    private val topAppBarOffsetPx: MutableFloatState,
): () -> Int? {
    override fun invoke(): Int? {
        // For example, a height of 200 px and an offset of -50 px give 150 px.
        val topAppBarCurrentHeightPx = readTopAppBarHeightPx(topAppBarHeightPx) + readTopAppBarOffsetPx(topAppBarOffsetPx)
        // With a 48 dp bar at density 2 (96 px), the threshold becomes 150 + 96 = 246 px.
        val skuWaterfallNavBarStartYPosition = topAppBarCurrentHeightPx + density.run {
            skuWaterfallNavigationBarHeight.toPx()
        }
        // An empty visible list, or no item reaching past the threshold, gives null.
        return lazyStaggeredGridState.layoutInfo.visibleItemsInfo.firstOrNull { itemInfo ->
            val lazyItemBottomYPosition = (itemInfo.offset.y + itemInfo.size.height).toFloat()
            // The test is strictly greater than, so an item whose bottom is exactly 246 px counts
            // as hidden and is skipped.
            lazyItemBottomYPosition > skuWaterfallNavBarStartYPosition
        }?.index
    }
}
