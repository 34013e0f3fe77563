/*
 * Builds a pointer-input block that only tracks whether a drag is in progress. It sets
 * isUserSeeking to true on start and back to false on end or cancel, and ignores the drag movement
 * itself.
 */
package media.viewer.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

fun dragGestureCoroutine(
    isUserSeeking: MutableState<Boolean>,
): suspend PointerInputScope.() -> Unit = {
    detectDragGestures(
        onDragStart = { isUserSeeking.value = true },
        onDragEnd = { isUserSeeking.value = false },
        onDragCancel = { isUserSeeking.value = false },
        onDrag = { _, _ -> },
    )
}
