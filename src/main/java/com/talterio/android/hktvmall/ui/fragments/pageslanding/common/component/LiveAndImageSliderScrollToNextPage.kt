/*
 * Coroutine body that animates a Compose pager forward one page. It reads currentPage when it
 * runs, not when it is built.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
internal class LiveAndImageSliderScrollToNextPage(
    private val pagerState: PagerState
) : suspend (CoroutineScope) -> Unit {
    /**
     * Advances one page with no wrap; the pager decides what happens past the last page.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
