/*
 * Sets hasCalculated once the tooltip position has settled. Collecting the snapshotFlow never
 * completes on its own, so the call suspends until its scope is cancelled.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

/**
 * Watch for position changes and mark as calculated after debounce.
 */
internal class TutorialTooltipReadyWatcher(
    private val calculatedPosition: MutableState<TutorialHelper.TooltipPositionInfo?>,
    private val hasCalculated: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * debounce is a preview API, hence the opt-in. Each new distinct offset restarts the 400 ms
     * wait, so an offset that keeps changing within every 400 ms never marks ready.
     */
    @OptIn(FlowPreview::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // Only non-null offsets count, and repeats are dropped, so hasCalculated turns true once
        // the offset has stayed unchanged for 400 ms; it is never set back to false here.
        snapshotFlow { calculatedPosition.value?.offset }
            .filterNotNull()
            .distinctUntilChanged()
            .debounce(400)
            .collect { hasCalculated.value = true }
    }
}
