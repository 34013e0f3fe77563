/*
 * Picks the index of the visible list item nearest the horizontal viewport center on each call, so
 * it can be passed wherever an () -> Int is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.ui.unit.IntSize

/**
 * Finds the visible item whose center is closest to the center of the viewport.
 */
internal class CenterItemIndexProvider(
    private val listState: LazyListState,
) : () -> Int {
    override fun invoke(): Int {
        val layoutInfo = listState.layoutInfo
        val center = layoutInfo.viewportStartOffset + (layoutInfo.viewportSize.width / 2)
        var mostCenteredIndex: Int? = null
        var smallestDistance = Int.MAX_VALUE
        for (itemInfo in listState.layoutInfo.visibleItemsInfo) {
            // For example, offset 400 and size 300 give a center of 550, which is 50 from a
            // viewport center of 500.
            val itemCenter = itemInfo.offset + (itemInfo.size / 2)
            val distance = Math.abs(itemCenter - center)
            // Strict comparison keeps the earlier item on a tie.
            if (distance < smallestDistance) {
                smallestDistance = distance
                mostCenteredIndex = itemInfo.index
            }
        }
        // With no visible items, falls back to firstVisibleItemIndex.
        return mostCenteredIndex ?: listState.firstVisibleItemIndex
    }
}
