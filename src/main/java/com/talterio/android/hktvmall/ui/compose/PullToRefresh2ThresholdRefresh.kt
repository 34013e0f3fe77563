/*
 * Suspend action that compares the pull distance with the threshold, both read from shared mutable
 * state when it runs, and calls onRefresh once if the distance has reached it.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Calls onRefresh when the pull distance has reached the threshold
internal class PullToRefresh2ThresholdRefresh(
    private val onRefresh: () -> Unit,
    private val currentDistance: MutableState<Float>,
    private val thresholdInPx: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A distance exactly equal to the threshold counts as reached; nothing here resets the
        // distance.
        if (currentDistance.value >= thresholdInPx.value) {
            onRefresh()
        }
    }
}
