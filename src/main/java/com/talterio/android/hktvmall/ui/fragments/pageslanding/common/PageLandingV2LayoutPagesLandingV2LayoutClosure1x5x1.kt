package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x5x1(
    private val selectedWaterfallSkuHeaderTabIndexDelegate: MutableIntState,
    private val skuNavBarLazyListState: LazyListState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // distinctUntilChanged stops a repeated index from restarting the scroll. Collection never
        // ends by itself, so this runs until the scope is cancelled.
        snapshotFlow(
            selectedWaterfallSkuIndexProvider(selectedWaterfallSkuHeaderTabIndexDelegate)
        )
            .distinctUntilChanged()
            .collect(SkuNavBarScroller(skuNavBarLazyListState))
    }
}
