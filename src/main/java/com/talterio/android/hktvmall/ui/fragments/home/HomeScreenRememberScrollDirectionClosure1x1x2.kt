package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * Estimates up/down scroll direction using first-visible index and offset.
 *
 * Uses the viewport size to combine index and offset into one position.
 */
internal class HomeScreenRememberScrollDirectionClosure1x1x2(
    private val listState: LazyListState,
    private val previousIndex: MutableIntState,
    private val previousOffset: MutableIntState,
    private val direction: MutableState<ScrollDirection>,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(
        position: Pair<Int, Int>,
    ) {
        val newIndex = position.first
        val newOffset = position.second
        val viewportHeight =
            IntSize.f(listState.s().a())
        // With a zero viewport height every position would compare equal, so the event is skipped
        // and the previous values stay unchanged.
        if (viewportHeight == 0) return

        // For example, with a viewport of 800, previous (2, 100) gives 1700 and new (2, 150) gives
        // 1750, so the direction is Down.
        val prevPosition = readPreviousIndex(previousIndex) * viewportHeight + readPreviousOffset(
            previousOffset,
        )
        val newPosition = newIndex * viewportHeight + newOffset

        when {
            newPosition > prevPosition ->
                writeDirection(direction, ScrollDirection.Down)
            newPosition < prevPosition ->
                writeDirection(direction, ScrollDirection.Up)
            else ->
                writeDirection(direction, ScrollDirection.Idle)
        }
        // The previous values are stored only after the comparison, so the next emit compares
        // against this position.
        writePreviousIndex(previousIndex, newIndex)
        writePreviousOffset(previousOffset, newOffset)
    }
}
