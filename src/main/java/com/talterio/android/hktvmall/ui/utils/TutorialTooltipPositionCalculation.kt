/*
 * Works out where the tooltip goes for a highlight rectangle and publishes the result through
 * calculatedPosition. It converts the screen size to pixels and uses the measured tooltip size, or
 * a 270 by 200 dp estimate. It passes these, with the step's alignment, to
 * TutorialHelper.calculatePositionWithInfo. The suspend (CoroutineScope) shape matches the block
 * of a LaunchedEffect.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class TutorialTooltipPositionCalculation(
    private val screenWidth: Float,
    private val density: Density,
    private val screenHeight: Float,
    private val bounds: Rect,
    private val step: TutorialStep,
    private val tooltipSize: MutableState<IntSize>,
    private val calculatedPosition: MutableState<TutorialHelper.TooltipPositionInfo?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used; the work is one synchronous calculation despite the suspend
     * signature.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // screenWidth and screenHeight arrive in dp and are scaled to pixels; at density 2.0, 360
        // dp gives 720 px.
        val screenWidthPx =  screenWidth * density.density
        val screenHeightPx =  screenHeight * density.density
        // A zero width or height means the tooltip has not been laid out yet, so the measured size
        // cannot be used.
        val currentSize = if (tooltipSize.value.width > 0 && tooltipSize.value.height > 0) {
            tooltipSize.value
        } else {
            // Use an estimated size until the tooltip has been measured
            IntSize(density.run { (270.dp).toPx().toInt() }, density.run { (200.dp).toPx().toInt() })
        }

        // At density 2 the estimate is 540 by 400 px; the screen and tooltip sizes passed here are
        // both in pixels.
        val positionInfo = TutorialHelper.calculatePositionWithInfo(
            bounds = bounds,
            tooltipSize = currentSize,
            density = density,
            screenWidth = screenWidthPx,
            screenHeight = screenHeightPx,
            alignment = step.alignment
        )

        // Overwriting the state triggers recomposition; this runs again once the real size
        // replaces the estimate.
        calculatedPosition.value = positionInfo
    }
}
