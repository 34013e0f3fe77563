/*
 * Crops the view model's current bitmap to the selection rectangle when invoked, reading the
 * rectangle, its size and its offset from shared Compose states. A true result from cropBitmap
 * runs onSuccess and then reports a "show_results" event through ImageSearchCallback, and the
 * result is logged either way.
 */
package app.imagesearch.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import com.solnobex.android.imagesearch.ImageSearchCallback

internal class CropByRectAction(
    private val viewModel: ImageSearchViewModel,
    private val onSuccess: () -> Unit,
    private val boxRectState: androidx.compose.runtime.MutableState<Rect?>,
    private val sizeState: androidx.compose.runtime.MutableState<Size?>,
    private val offsetState: androidx.compose.runtime.MutableState<Offset?>
) : () -> Unit {
    override fun invoke() {
        val currentBitmap = viewModel.currentBitmap
        val boxRect = boxRectState.value
        // Falls back to Size.Zero when no rectangle size has been recorded yet.
        val rectSize = sizeState.value ?: Size.Zero
        // A missing offset falls back to the origin, just as a missing size falls back to
        // Size.Zero.
        val rectOffset = offsetState.value ?: Offset(0f, 0f)
        val pageIndex = viewModel.pageIndex

        val result = viewModel.cropBitmap(
            currentBitmap,
            boxRect,
            rectSize,
            rectOffset,
            pageIndex
        )

        val first = result
        // cropBitmap returns a Boolean, and onSuccess runs before the event is tracked.
        if (first) {
            onSuccess()
            ImageSearchCallback.trackEvent(viewModel.listener, "image_search", "show_results")
        }
        Log.d("cropImageByRect", result.toString())
    }
}
