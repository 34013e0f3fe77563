/*
 * Turns two animated integer states into the popup's pixel offset, in the shape of the lambda form
 * of an offset modifier, which takes a Density.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

/**
 * Offset modifier for tooltip popup positioning.
 */
internal class TutorialTooltipOffset(
    private val animatedX: State<Int>,
    private val animatedY: State<Int>
) : (Density) -> IntOffset {
    /**
     * The density argument is unused; the offset comes straight from the animated pixel values,
     * read at placement time so changes move the popup without recomposing.
     */
    override fun invoke(density: Density): IntOffset {
        return IntOffset(animatedX.value, animatedY.value)
    }
}
