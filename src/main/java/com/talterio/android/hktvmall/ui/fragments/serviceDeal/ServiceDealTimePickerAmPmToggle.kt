/*
 * Suspending action that flips the hour pager between its first two pages. After the animation
 * finishes, it stores the page it started from in the shared previousHourPage state.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

/** Scrolls to the other hour page and records [curPage] as the previous hour page. */
internal class ServiceDealTimePickerAmPmToggle(
    private val timePagerState: PagerState,
    private val curPage: Int,
    private val previousHourPageDelegate: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Toggles between the two hour pages: page 0 goes to 1, any other page goes to 0.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The target is chosen from the pager's current page at call time, not from curPage. The
        // two can differ if the pager moved after curPage was captured.
        timePagerState.animateScrollToPage(if (timePagerState.currentPage == 0) 1 else 0)
        // previousHourPage is updated only after the scroll animation returns, so an interrupted
        // scroll leaves it unchanged.
        var previousHourPage by previousHourPageDelegate
        previousHourPage = curPage
    }
}
