/*
 * Keeps the waterfall nav bar's selected tab in step with scrolling. Each emitted section index is
 * turned into a red box tab id, and that id's position among the nav bar's tabs is written to the
 * selected-index state. The id comes from the first visible grid item when that item is a paged
 * waterfall product; otherwise it comes from the section at the emitted index.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class WaterfallNavBarSelectedTabCollector(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val skuWaterfallNavBarSection: PagesLandingV2Section.SkuWaterfallNavigationBar?,
    private val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>,
    private val selectedWaterfallSkuHeaderTabIndexDelegate: MutableIntState
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // With no index there is nothing to select, and the current tab is left unchanged.
        if (value == null) return
        val landingSections = landingSectionsDelegate.value
        // getOrNull stops an index past the end of the list from throwing. The section is then
        // null, which leads to tab 0.
        val section = landingSections.getOrNull(value)
        // This is taken from the grid's current layout, not from the emitted index. While paged
        // products are on screen, the visible item decides the tab.
        val firstItem = lazyStaggeredGridState.layoutInfo.visibleItemsInfo.firstOrNull()
        // 首个可见项为分页瀑布流时，以其 contentType 作为标签 id
        val firstSectionId = if (firstItem != null && firstItem.key?.toString()
                ?.startsWith("waterfall_paging_") == true
        ) {
            // This works because WaterfallRedBoxPagingProductContentType returns the tab id as the
            // content type, and WaterfallRedBoxPagingProductKey gives keys starting with the
            // prefix checked above.
            firstItem.contentType
        } else {
            when (section) {
                is PagesLandingV2Section.WaterfallRedBoxHeader -> section.redBoxTabId
                is PagesLandingV2Section.WaterfallRedBoxProduct -> section.redBoxTabId
                is PagesLandingV2Section.WaterfallRedBoxMoreProductBar -> section.redBoxTabId
                is PagesLandingV2Section.WaterfallRedBoxPagingProducts -> section.redBoxTabId
                else -> null
            }
        }
        // Without a nav bar section, the selection is never changed.
        skuWaterfallNavBarSection?.let {
            // Ids are compared with equals. For example, tabs with ids a, b and c and a section id
            // of "b" give index 1.
            val idx = it.waterfallSkuTabs.indexOfFirst { tab -> tab.id == firstSectionId }
            // An unmatched or null id selects tab 0, so the previous tab is not kept.
            selectedWaterfallSkuHeaderTabIndexDelegate.intValue = if (idx >= 0) idx else 0
        }
    }
}
