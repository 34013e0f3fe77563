/*
 * Runs as a suspending effect block that reports an ongoing scroll of the SKU list by checking the
 * list state once and calling the supplied callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class PostDetailSkuListScrollEffect(
    private val listState: LazyListState,
    private val onScrollSkuList: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    /**
     * It reads isScrollInProgress once per run and does not watch for later changes, so each new
     * scroll is reported only if this block runs again.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // onScrollSkuList is called only if a scroll is in progress when this runs; if the list is
        // idle, nothing happens.
        if (listState.isScrollInProgress) {
            onScrollSkuList()
        }
    }
}
