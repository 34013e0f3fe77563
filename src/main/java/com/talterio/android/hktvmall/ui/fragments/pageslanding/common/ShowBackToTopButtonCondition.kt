/*
 * Decides whether the back-to-top button shows. It reads firstVisibleItemIndex on every call, so
 * the answer follows the grid's current scroll position.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

internal class ShowBackToTopButtonCondition(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
) : () -> Boolean {
    /**
     * True only once the first visible item index is 2 or more, so the first two items never show
     * the button.
     */
    override fun invoke(): Boolean = lazyStaggeredGridState.firstVisibleItemIndex > 1
}
