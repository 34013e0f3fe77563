package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal class PageLandingV2LayoutPagesLandingV2LayoutViewportHeightClosure1x15x2x1(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
) : () -> Int {
    /**
     * Reads the current layout size, which is 0 before the grid's first layout pass.
     */
    override fun invoke(): Int = lazyStaggeredGridState.layoutInfo.viewportSize.height
}
