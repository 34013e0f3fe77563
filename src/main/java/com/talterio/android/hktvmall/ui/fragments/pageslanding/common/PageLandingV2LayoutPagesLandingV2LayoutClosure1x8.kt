/*
 * Turns reads of the adjusted index state into a flow, drops consecutive repeats, and passes each
 * new value to a collector. That collector is built from the grid state, the navigation bar
 * section, the section list and the selected tab state. The function keeps collecting until its
 * coroutine ends.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * Collects distinct changes of the adjusted first visible item index to keep the selected
 * SKU waterfall header tab in sync while the parent grid scrolls.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x8(
    private val adjustedFirstVisibleItemIndex: State<Int?>,
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val skuWaterfallNavBarSection: PagesLandingV2Section.SkuWaterfallNavigationBar,
    private val landingSections: MutableState<List<PagesLandingV2Section>>,
    private val selectedWaterfallSkuHeaderTabIndex: MutableIntState,
): suspend (CoroutineScope) -> Unit {
    /**
     * This call suspends while collection runs. A snapshotFlow never completes on its own, so the
     * call returns only if the coroutine is cancelled or the collector throws.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // snapshotFlow runs the reader again whenever state it read changes. distinctUntilChanged
        // turns a sequence like 3, 3, 4, null into 3, 4, null, so the collector runs once per real
        // change.
        snapshotFlow(AdjustedFirstVisibleItemIndexReader(adjustedFirstVisibleItemIndex))
            .distinctUntilChanged()
            .collect(
                WaterfallNavBarSelectedTabCollector(
                    lazyStaggeredGridState,
                    skuWaterfallNavBarSection,
                    landingSections,
                    selectedWaterfallSkuHeaderTabIndex,
                ),
            )
    }
}
