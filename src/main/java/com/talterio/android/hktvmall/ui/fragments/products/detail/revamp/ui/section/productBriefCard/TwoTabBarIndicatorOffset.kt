/*
 * Wraps a float state as a (Density) -> IntOffset function object for a horizontal offset.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

// Shifts the tab indicator horizontally by the animated offset.
internal class TwoTabBarIndicatorOffset(
    private val indicatorOffsetXDelegate: State<Float>
) : (Density) -> IntOffset {
    /**
     * Reads the state on every call, rounds it to whole pixels (12.6 gives 13) and keeps y at 0;
     * density is ignored.
     */
    override fun invoke(density: Density): IntOffset =
        IntOffset(indicatorOffsetXDelegate.value.roundToInt(), 0)
}
