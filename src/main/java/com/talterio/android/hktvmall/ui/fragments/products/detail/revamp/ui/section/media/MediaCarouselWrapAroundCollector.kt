/*
 * Receives first visible indexes and, for any index in an outer copy, launches a
 * MediaCarouselWrapAroundScroll to the same item in the middle copy.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects visible item indices and recentres the carousel so it keeps wrapping in either
 * direction.
 */
internal class MediaCarouselWrapAroundCollector(
    private val threshold: Int,
    private val repetition: Int,
    private val scope: CoroutineScope,
    private val listState: LazyListState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Jump back to the middle repetition once the index reaches one of the outer repetitions
        val itemsPerRep = threshold
        // A zero threshold throws here, because Int division by zero throws ArithmeticException.
        val currentRep = value / itemsPerRep
        val centerRep = repetition / 2
        // Indices in repetitions 2 through repetition-3 are left alone; only the two outer
        // repetitions at each end trigger a jump.
        if (currentRep > 1 && currentRep < (repetition - 2)) {
            return
        }

        val currentIndex = value
        val indexInRep = currentIndex % itemsPerRep
        // Same offset within the middle repetition, e.g. threshold 4, repetition 7, value 5: rep
        // 1, target 3*4+1 = 13.
        val targetIndex = centerRep * itemsPerRep + indexInRep

        // Launching in scope lets emit return at once instead of waiting for the scroll, and each
        // outer index starts its own job.
        scope.launch(block = MediaCarouselWrapAroundScroll(listState, targetIndex))
    }
}
