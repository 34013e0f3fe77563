/*
 * Stores a finished selection's rectangle, size and offset into three Compose states, and its
 * signature matches the onRectChange callback used by DragHandleCoroutine.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size

internal class RectChangeHandler(
    private val boxRectState: androidx.compose.runtime.MutableState<Rect?>,
    private val sizeState: androidx.compose.runtime.MutableState<Size?>,
    private val offsetState: androidx.compose.runtime.MutableState<Offset?>
) : (Rect, Size, Offset) -> Unit {
    override fun invoke(rect: Rect, size: Size, offset: Offset) {
        boxRectState.value = rect
        sizeState.value = size
        offsetState.value = offset
    }
}
