package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Scrolls the parent grid to the red-box waterfall section while accounting for the current
 * top app bar offset and the SKU waterfall navigation bar height.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutScrollToWaterfallRedBoxClosure1x1x1x1(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val landingSectionIndex: Int,
    private val density: Density,
    private val topAppBarHeight: Dp,
    private val skuWaterfallNavigationBarHeight: Dp,
    private val topAppBarOffsetPx: MutableFloatState,
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The negative offset places the item's top below the bar and the nav bar instead of under
        // them, e.g. 56 px bar, -20 px offset and 48 px nav bar give -84.
        lazyStaggeredGridState.scrollToItem(
            index = landingSectionIndex,
            scrollOffset = -(
                density.run { topAppBarHeight.toPx() } +
                    readTopAppBarOffsetPx(topAppBarOffsetPx) +
                    density.run { skuWaterfallNavigationBarHeight.toPx() }
            ).toInt(),
        )
    }
}
