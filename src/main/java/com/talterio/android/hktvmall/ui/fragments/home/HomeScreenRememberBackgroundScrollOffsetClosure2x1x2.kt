package com.talterio.android.hktvmall.ui.fragments.home

import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.runtime.MutableIntState

/**
 * Computes the total scroll offset of the list from the known item heights.
 *
 * Unknown heights count as 0.
 */
internal class HomeScreenRememberBackgroundScrollOffsetClosure2x1x2(
    private val knownItemHeights: MutableMap<Int, Int>,
    private val accumulatedOffset: MutableIntState,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(
        position: Pair<Int, Int>,
    ) {
        val firstIndex = position.first
        val firstOffset = position.second
        // 累積前面已滑過項目：有記錄值用記錄值，沒有則用 0
        var cumulativeScroll = 0
        // For example, firstIndex 3, known heights {0: 200, 1: 150} and firstOffset 40 give 200 +
        // 150 + 0 + 40 = 390. The loop grows with firstIndex.
        for (i in 0 until firstIndex) {
            cumulativeScroll += knownItemHeights[i] ?: 0
        }
        val scrollOffset = cumulativeScroll + firstOffset
        writeAccumulatedOffset(accumulatedOffset, scrollOffset)
    }
}
