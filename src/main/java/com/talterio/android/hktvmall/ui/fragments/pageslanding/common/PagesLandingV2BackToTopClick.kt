/*
 * Turns a back-to-top tap into an animated scroll of the landing grid. invoke returns at once
 * while the launched coroutine does the scrolling. A second tap starts another scroll in the same
 * scope.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scrolls the grid back to the first item with animation.
 */
internal class PagesLandingV2BackToTopClick(
    private val scope: CoroutineScope,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
) : () -> Unit {
    override fun invoke() {
        // animateScrollToItem suspends, so it must run in a coroutine; the scope's lifetime bounds
        // the animation.
        scope.launch {
            // Item 0 with offset 0 puts the top of the first item at the start of the viewport.
            lazyStaggeredGridState.animateScrollToItem(0, 0)
        }
    }
}
