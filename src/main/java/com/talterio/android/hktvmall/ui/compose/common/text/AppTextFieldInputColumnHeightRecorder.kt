/*
 * Records the first measured height of the heading tailing into shared dp state, converting from
 * pixels with the given density. A stored value of zero dp marks the height as not yet measured.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/**
 * Stores the measured height of the heading tailing.
 */
internal class AppTextFieldInputColumnHeightRecorder(
    private val density: Density,
    private val headingTailingHeight: MutableState<Dp>,
) : Lambda<Unit>(1), Function1<IntSize, Unit> {
    /**
     * Heights are converted from pixels to dp with the current density, so 48 px at density 2
     * stores 24 dp.
     */
    override fun invoke(it: IntSize) {
        // Only the first measured height is kept.
        if (headingTailingHeight.value == 0.dp) {
            // A measured height of zero leaves the state at 0 dp, so a later nonzero measurement
            // is still recorded.
            headingTailingHeight.value = with(density) { it.height.toDp() }
        }
    }
}
