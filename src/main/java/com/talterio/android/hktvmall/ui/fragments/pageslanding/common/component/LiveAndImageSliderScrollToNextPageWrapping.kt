/*
 * Coroutine body that animates a Compose pager forward one page, returning to page 0 after the
 * last of actualPageCount pages. The count is fixed when the object is built.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
internal class LiveAndImageSliderScrollToNextPageWrapping(
    private val pagerState: PagerState,
    private val actualPageCount: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Advances one page and wraps to the first after the last.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // With actualPageCount 3, page 2 goes to (2 + 1) % 3 = 0. A count of zero throws
        // ArithmeticException.
        val nextPage = (pagerState.currentPage + 1) % actualPageCount
        // The return to page 0 goes through animateScrollToPage as well, so it animates rather
        // than jumping.
        pagerState.animateScrollToPage(nextPage)
    }
}
