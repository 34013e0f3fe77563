/*
 * Turns each layout position report into the stuck flag that the sticky header reads to switch its
 * title layout.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Density
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import kotlin.math.roundToInt

/**
 * Layout callback that marks whether the tracked element has reached the top of the window.
 */
internal class MyMallDollarStickyHeaderPositionTracker(
    private val density: Density,
    private val isStuckAtTop: MutableState<Boolean>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // positionInWindow is in pixels, so 0 means the top edge meets the window's top.
        val currentY = coordinates.positionInWindow().y
        // Logs at error level on every position report, so it fires repeatedly while the list
        // scrolls.
        LogUtils.e(
            "MyMallDollarScreen",
            "y: $currentY"
        )
        // Rounding keeps sub-pixel offsets such as 0.4 counting as stuck, and any negative y
        // (scrolled past the top) also counts.
        isStuckAtTop.value = currentY.roundToInt() <= 0
    }
}
