/*
 * Suspend block, launched from a composable, that converts the page box's maximum size from dp to
 * whole pixels and stores it as canvasSize in the shared per-page ImageState map, where the image
 * fitting and the pan limits later read it.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * Update canvas size for the current image
 */
internal class ZoomableImageCanvasSizeUpdate(
    private val maxWidth: Dp,
    private val maxHeight: Dp,
    private val imageStateList: SnapshotStateMap<Int, ImageState>,
    private val index: Int,
    private val density: Density
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs as a suspend block. It rewrites only the canvasSize entry for this index and keeps any
     * scale or offset already stored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero width or height means no layout space yet. Storing it would make the pan bounds
        // use an empty canvas, so the update is skipped.
        if (maxWidth > 0.dp && maxHeight > 0.dp) {
            // The entry is read just before the write, so the copy is made from the newest value
            // in the snapshot map.
            val currentState = imageStateList[index] ?: ImageState()
            with(density) {
                // roundToInt rounds to the nearest pixel: 100.3 dp at density 2.5 is 250.75 px,
                // which is stored as 251.
                val newCanvasWidth = maxWidth.toPx().roundToInt()
                val newCanvasHeight = maxHeight.toPx().roundToInt()
                // Creates the entry when it is missing, so later gesture handlers, which ignore
                // absent entries, find a state to work on.
                imageStateList[index] = currentState.copy(
                    canvasSize = IntSize(newCanvasWidth, newCanvasHeight)
                )
            }
        }
    }
}
