/*
 * Each call reads layoutInfo afresh. Since layoutInfo is snapshot state, a snapshotFlow over this
 * function emits again when the visible items change, and it does so in the list form that
 * PdpTopBarSelectedTabCollector collects.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo

/**
 * Supplies the currently visible items of the outer list, read as a snapshot source.
 */
internal class PdpTopBarVisibleItemsSource(
    private val outerState: LazyStaggeredGridState
) : () -> List<LazyStaggeredGridItemInfo> {

    override fun invoke(): List<LazyStaggeredGridItemInfo> {
        return outerState.layoutInfo.visibleItemsInfo
    }
}
