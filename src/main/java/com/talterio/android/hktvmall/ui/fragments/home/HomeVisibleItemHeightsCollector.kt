package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads current viewport and records measured item heights.
 *
 * This keeps an item's last seen height even when it scrolls out of the viewport.
 */
internal class HomeVisibleItemHeightsCollector(
    private val knownItemHeights: MutableMap<Int, Int>,
) : FlowCollector<List<LazyListItemInfo>> {
    override suspend fun emit(
        visibleItems: List<LazyListItemInfo>,
    ) {
        // Heights are overwritten by index, so a newer measurement replaces an older one. Entries
        // are never removed, so the map only grows.
        visibleItems.forEach { knownItemHeights[it.index] = it.size }
    }
}
