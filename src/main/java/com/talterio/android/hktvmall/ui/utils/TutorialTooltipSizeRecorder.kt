/*
 * Callback for a measured IntSize that keeps the latest one in tooltipSize, the kind of state
 * TutorialTooltipPositionCalculation reads to replace its estimate.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * Function to update tooltip size state.
 */
internal class TutorialTooltipSizeRecorder(
    private val tooltipSize: MutableState<IntSize>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Writing only on a real change avoids invalidating readers of tooltipSize when the
        // measured size repeats.
        if (size != tooltipSize.value) {
            tooltipSize.value = size
        }
    }
}
