package com.talterio.android.hktvmall.ui.fragments.home

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

/** Reads the items currently visible in the list. */
internal class HomeScreenRememberBackgroundScrollOffsetClosure1x1x1(
    private val listState: LazyListState,
) : () -> List<LazyListItemInfo> {
    /**
     * Only visible items are returned, so heights of off-screen items must be remembered by the
     * collector.
     */
    override fun invoke(): List<LazyListItemInfo> = listState.s().f()
}
