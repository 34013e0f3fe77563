/*
 * Builds an endless pointer loop for swipe-to-dismiss. For each press it sums the drag deltas.
 * Once the motion is more vertical than horizontal, it consumes events, moves dragOffset, fades
 * backgroundAlpha, and fires onThresholdReached when downward travel passes dismissThreshold. A
 * press that never turns vertical calls onDragCancel instead.
 */
package media.viewer.compose

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

fun dragLoopCoroutine(
    onDragCancel: (() -> Unit)?,
    dragOffset: MutableState<Float>?,
    backgroundAlpha: MutableState<Float>?,
    dismissThreshold: Float,
    onThresholdReached: () -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        val down = awaitFirstDown()

        var totalDragX = 0f
        var totalDragY = 0f
        // This flag latches: once true, it stays true for the rest of the gesture even if later
        // motion is mostly horizontal.
        var isVerticalDrag = false
        var hasTriggeredDismiss = false
        var hasStartedDragging = false

        drag(down.id) { change ->
            val delta = change.positionChange()
            totalDragX += delta.x
            totalDragY += delta.y

            if (!isVerticalDrag) {
                isVerticalDrag = abs(totalDragY) > abs(totalDragX)
            }

            if (isVerticalDrag && !hasTriggeredDismiss) {
                hasStartedDragging = true
                change.consume()

                dragOffset?.value = totalDragY

                // For example, 350px of travel gives 1 - 0.35 = 0.65. The alpha stops at 0.3 from
                // 700px on, and upward drags fade it too.
                backgroundAlpha?.value = (1f - (abs(totalDragY) / 1000f)).coerceIn(0.3f, 1f)

                // Only positive (downward) travel can trigger this. Once it fires, the block above
                // no longer runs, so the offset and alpha freeze until the next press.
                if (totalDragY > dismissThreshold) {
                    hasTriggeredDismiss = true
                    onThresholdReached()
                }
            }
        }

        if (!hasStartedDragging) {
            onDragCancel?.invoke()
        }
    }
}
