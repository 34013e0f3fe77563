/*
 * Returns the MyPage scroll to its top in one suspend call with two steps: the staggered grid
 * jumps to its first item without animation, then the coordinator animates its scrollable by
 * collapsedHeight.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.library.CoordinatorState
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the grid back to the top, then scrolls the coordinator by the collapsed height.
 * */
internal class MyPageScrollToTopAction(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val coordinatorState: CoordinatorState,
    private val collapsedHeight: Float
) : suspend (CoroutineScope) -> Unit {
    /**
     * For example, with collapsedHeight 240f the grid is first set to item 0, then the coordinator
     * animates by 240 pixels, and this call returns only when that animation ends.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The grid is reset to its first item at offset 0 before the coordinator moves, so the two
        // scrolls run in sequence.
        lazyStaggeredGridState.scrollToItem(0, 0)
        // The coordinator moves by the full collapsed height; the direction follows the sign of
        // that value.
        coordinatorState.scrollableState.animateScrollBy(collapsedHeight)
    }
}
