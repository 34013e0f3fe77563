/*
 * Has the same suspend (CoroutineScope) shape as the position calculation and writes null into the
 * same kind of state that it fills.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Clears the computed tooltip position, so nothing is placed from a stale value until it is
 * calculated again.
 */
internal class TutorialTooltipPositionReset(
    private val calculatedPosition: MutableState<TutorialHelper.TooltipPositionInfo?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        calculatedPosition.value = null
    }
}
