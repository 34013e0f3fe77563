package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.LazyListState
import com.talterio.android.hktvmall.ui.compose.animateScrollToItemCenter
import kotlinx.coroutines.flow.FlowCollector

internal class SkuNavBarScroller(
    private val skuNavBarLazyListState: LazyListState
) : FlowCollector<Int> {

    /**
     * This suspends until the scroll animation ends, so the next index is taken only after that.
     */
    override suspend fun emit(value: Int) {
        skuNavBarLazyListState.animateScrollToItemCenter(value)
    }
}
