/*
 * Adapts a StateFlow and a plain callback into a suspend block that takes a CoroutineScope and
 * feeds each value to the callback.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

internal class StateFlowLatestCollector<T : Any?>(
    private val flow: StateFlow<T>,
    private val collector: (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused. Collection runs in the caller's coroutine and does not return
     * on its own, because a StateFlow never completes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels a pending collector call when a newer value arrives; StateFlow
        // also skips values equal to the last one.
        flow.collectLatest {
            collector.invoke(it)
        }
    }
}
