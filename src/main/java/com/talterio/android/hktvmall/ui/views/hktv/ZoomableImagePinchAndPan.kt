/*
 * Handles one gesture for one pager page and is run from awaitEachGesture. It records whether the
 * image started at the left or right pan limit. It then loops over pointer events, turning each
 * one into a scale clamped between 1 and 2 and an offset clamped to the pan limits, and writes
 * both back into imageStateList. Whether a moved pointer is consumed decides whether the pager
 * also sees the drag.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged

/**
 * Applies pinch zoom and pan to the current page's image while a gesture is in progress.
 * Only the page currently showing, and only when the pager is not scrolling, reacts to a pinch
 * or pan. On any other page the gesture returns at once and stays with the pager.
 */
internal suspend fun AwaitPointerEventScope.zoomableImagePinchAndPan(
    index: Int,
    pagerState: PagerState,
    imageState: ImageState,
    imageStateList: SnapshotStateMap<Int, ImageState>
) {
    awaitFirstDown()
    // isScrollInProgress is also true while the pager settles after a swipe, so a touch at that
    // time is left to the pager.
    if (index != pagerState.currentPage || pagerState.isScrollInProgress) {
        // Nothing is consumed on this path.
        return
    }

    // Whether the image was already at a horizontal edge when the gesture started
    val wasAtLeftEdge = imageState.offset.x <= -(imageState.displaySize.width.toFloat() * imageState.scale - imageState.canvasSize.width.toFloat()) / 2f
    // Example: display width 1000 at scale 2 on a canvas 1000 wide gives a limit of (2000 - 1000)
    // / 2 = 500, so an offset.x of -500 or less is the left edge and 500 or more is the right
    // edge. At scale 1, with the image as wide as the canvas, the limit is 0. An offset of 0 then
    // sets both flags, and a one-finger horizontal drag goes to the pager.
    val wasAtRightEdge = imageState.offset.x >= (imageState.displaySize.width.toFloat() * imageState.scale - imageState.canvasSize.width.toFloat()) / 2f

    // Takes one pointer event per pass, until a change is consumed elsewhere or every pointer is
    // up.
    do {
        // The loop ends if the entry for this page is removed mid-gesture.
        val currentImageState = imageStateList[index] ?: return
        val event = awaitPointerEvent()
        // If another handler consumed any change, the update is skipped and the loop stops.
        val canceled = event.changes.any { it.isConsumed }

        if (!canceled) {
            // calculateZoom compares the pointer spread with the previous event and gives 1 for a
            // single pointer, so one-finger drags keep the current scale.
            val zoom = event.calculateZoom()
            val pan = event.calculatePan()

            // Apply the bounds calculation to the potential new values
            val adjustedImageState = currentImageState
            val displaySize = adjustedImageState.displaySize
            val canvasSize = adjustedImageState.canvasSize
            val currentScale = adjustedImageState.scale
            // Example: at scale 1.8, a pinch ratio of 1.25 gives 2.25, clamped to 2; a ratio of
            // 0.5 gives 0.9, clamped to 1.
            val currentOffset = adjustedImageState.offset

            // Calculate what the new values would be after gesture
            val newScale = (zoom * currentScale).coerceIn(1f, 2f)

            // Calculate bounds for the new scale
            val maxX = if (displaySize.width * newScale > canvasSize.width) {
                (displaySize.width * newScale - canvasSize.width) / 2f
            } else 0f
            // Example: an image 600 high on a canvas 1000 high gives maxY 0 at scale 1 and (1200 -
            // 1000) / 2 = 100 at scale 2.
            val maxY = if (displaySize.height * newScale > canvasSize.height) {
                (displaySize.height * newScale - canvasSize.height) / 2f
            } else 0f

            // The pan is multiplied by the new scale, so at scale 2 a 10 px drag moves the
            // offset 20 px.
            val newOffsetX = currentOffset.x + pan.x * newScale
            val newOffsetY = currentOffset.y + pan.y * newScale

            // At an edge and trying to move beyond it: leave the gesture to the pager
            val isBeyondLeftEdge = wasAtLeftEdge && newOffsetX < -maxX
            // Both flags come from the start of the gesture, so a drag that only reaches an edge
            // partway through is still applied and clamped rather than handed to the pager.
            val isBeyondRightEdge = wasAtRightEdge && newOffsetX > maxX

            // A two-finger gesture is always applied. A one-finger drag that pushes past the
            // edge it started at is left unconsumed so the pager can swipe.
            if (event.changes.size == 2 || !isBeyondLeftEdge && !isBeyondRightEdge) {
                // Offsets within 10 px of either limit snap to that limit, so a later drag
                // still counts as starting at the edge.
                val constrainedX =
                    when {
                        // Normal bounds enforcement with edge detection - 10f
                        newOffsetX < -maxX + 10f -> -maxX
                        // Example: with maxX 500, an offset of 495 snaps to 500 and -492 snaps to
                        // -500, while 480 is kept.
                        newOffsetX > maxX - 10f -> maxX
                        else -> newOffsetX
                    }

                // Vertical offset is clamped to plus or minus maxY, which is 0 when the scaled
                // image fits the canvas height.
                val constrainedY = newOffsetY.coerceIn(-maxY, maxY)

                // Update the state directly with the final constrained values
                imageStateList[index] = adjustedImageState.copy(
                    scale = newScale,
                    offset = Offset(constrainedX, constrainedY)
                )

                // Consume moved pointers
                event.changes.forEach { if (it.positionChanged()) it.consume() }
            }
        }
    } while (!canceled && event.changes.any { it.pressed })
}
