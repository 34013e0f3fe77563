/*
 * Turns each emitted list of visible grid items into a tab selection. Each tabSections entry pairs
 * a grid item index with a tab option. Entries whose item is visible and whose top is at or below
 * the viewport top are kept, and the one nearest the top wins. Its position in tabSections is
 * written through the caller's MutableIntState.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator.TopTabOption
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the selected tab in step with scrolling by choosing the tab of the topmost visible
 * section.
 */
internal class PdpTopBarSelectedTabCollector(
    private val tabSections: List<Pair<Int, TopTabOption?>>,
    selectedTabIndexDelegate: MutableIntState
) : FlowCollector<List<LazyStaggeredGridItemInfo>> {

    /**
     * Delegated to the caller's state, so each write here is seen by whoever reads that state.
     */
    private var selectedTabIndex by selectedTabIndexDelegate

    override suspend fun emit(visibleItems: List<LazyStaggeredGridItemInfo>) {
        // Nearest visible section whose offset is not above the viewport
        val orderedVisibleSections = tabSections.mapNotNull { (sectionIndex, _) ->
            val index = sectionIndex
            // Sections not currently laid out are skipped.
            val item = visibleItems.firstOrNull { it.index == index } ?: return@mapNotNull null
            Pair(index, item.offset.y)
        }.filter {
            // Negative offsets are dropped, so a section partly scrolled above the top does not
            // win; with none left the selection is kept.
            it.second >= 0
        }.minByOrNull { it.second } ?: return
        val currentSectionIndex = orderedVisibleSections.first
        // Example: take sections [(0, A), (5, B), (9, C)] with visible items 5 at y = -40 and 9 at
        // y = 120. Item 0 is not visible, 5 is dropped, 9 wins, and this returns 2. If a section
        // index repeats, its first entry wins.
        val tabIdx = tabSections.indexOfFirst { it.first == currentSectionIndex }
        // Writing only on change avoids needless recomposition, and a missing section never
        // selects -1.
        if (tabIdx >= 0 && tabIdx != selectedTabIndex) {
            selectedTabIndex = tabIdx
        }
    }
}
