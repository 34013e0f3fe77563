/*
 * Renders one entry of a lazy KOL list, marking it selected when its position equals selectedIndex
 * and reporting taps with both the entry and its position.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item content of the KOL navigation bar list.
 */
internal class KolNavigationBarEntryItem(
    private val kolList: List<KolEntry>,
    private val selectedIndex: Int,
    private val onKolChanged: (KolEntry, Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * The LazyItemScope parameter is not used; with selectedIndex 2, only the item at index 2 is
     * drawn as selected.
     */
    @Composable
    override fun invoke(
        items: LazyItemScope,
        index: Int
    ) {
        // Index must be within kolList; an out-of-range index throws instead of rendering nothing.
        val kolEntry = kolList[index]
        // Selection is decided by index alone, so two equal entries at different positions are
        // still told apart.
        KolEntryView(index == selectedIndex, kolList[index]) {
            // kolEntry was read during composition, so a tap reports the entry that was drawn.
            onKolChanged(kolEntry, index)
        }
    }
}
