/*
 * Pointer input block for one pager page: a double tap switches that page's ImageState between
 * scale 1 and scale 2, and a single tap calls the supplied onTap.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Toggle zoom on double tap
 */
internal class ZoomableImageDoubleTapZoom(
    private val imageStateList: SnapshotStateMap<Int, ImageState>,
    private val index: Int,
    private val onTap: () -> Unit
) : suspend (PointerInputScope) -> Unit {

    /**
     * A double tap is ignored until a state exists for this index. A single tap always goes to
     * onTap.
     */
    override suspend fun invoke(scope: PointerInputScope) {
        // detectTapGestures keeps listening until the pointer input is cancelled. Any scale other
        // than exactly 1, such as 1.5 left by a pinch, counts as zoomed, so a double tap brings it
        // back to 1.
        scope.detectTapGestures(
            onDoubleTap = {
                imageStateList[index]?.let { imageState ->
                    val targetScale = if (imageState.scale == 1f) 2f else 1f
                    // The offset resets on both zoom in and zoom out. Keeping an old pan offset
                    // could leave the image outside the bounds for the new scale.
                    imageStateList[index] = imageState.copy(scale = targetScale, offset = Offset.Zero)
                }
            },
            onTap = { onTap() }
        )
    }
}
