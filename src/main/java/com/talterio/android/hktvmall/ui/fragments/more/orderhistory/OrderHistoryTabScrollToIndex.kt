/*
 * Suspend function object that animates one list to a fixed index, so the scroll can be launched
 * as a coroutine block.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/**
 * Scroll action bound to one list state and one fixed target index.
 */
internal class OrderHistoryTabScrollToIndex(
    private val lazyListState: LazyListState,
    private val targetIndex: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the scroll runs in whichever coroutine calls invoke.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Suspends until the scroll animation ends; cancelling the scope stops the scroll part
        // way.
        lazyListState.animateScrollToItem(targetIndex)
    }
}
