package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/**
 * Gives the indices of the grid items now laid out on screen.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutVisibleGridItemIndicesClosure1x2x1(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
) : () -> Set<Int> {
    /**
     * Duplicates collapse into a set; the set is empty when nothing is laid out.
     */
    override fun invoke(): Set<Int> = lazyStaggeredGridState.layoutInfo.visibleItemsInfo.map {
        it.index
    }.toSet()
}
