/*
 * Runs an endless pointer loop that lets a single finger move or resize the selection rectangle
 * held in boxRectState. On the first pressed event of a gesture it picks a handle: a corner within
 * touchSlop, otherwise Drag if the touch is inside the rectangle, otherwise none. Each later event
 * applies the pointer delta to that handle, keeps the edges 20 units inside the min/max bounds and
 * the size at least minWidth by minHeight, and writes a new Rect. When the pointer lifts, it
 * clears the handle and passes the final rectangle, sizeState's value and the given offsets to
 * onRectChange.
 */
package app.imagesearch.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.changedToUp
import androidx.compose.ui.input.pointer.positionChange

/**
 * The loop has no exit of its own, so the function leaves only when the enclosing coroutine is
 * cancelled or throws.
 */
internal suspend fun AwaitPointerEventScope.DragHandleCoroutine(
    boxRectState: androidx.compose.runtime.MutableState<Rect?>,
    touchSlop: Float,
    minLeft: Float,
    minTop: Float,
    maxRight: Float,
    maxBottom: Float,
    minWidth: Float,
    minHeight: Float,
    onRectChange: (Rect, Size, Offset) -> Unit,
    offsetX: Float,
    offsetY: Float,
    sizeState: androidx.compose.runtime.MutableState<Size>,
) {
    var dragHandle: ResizeHandle? = null
    var event = this.awaitPointerEvent()
    while (true) {
        // Only the first change is read, and events with more than one change are skipped below
        // without being consumed.
        val change = event.changes.firstOrNull()
        if (change != null) {
            val pos = change.position
            val dragDelta = change.positionChange()
            val rect = boxRectState.value
            // While no rectangle exists, events pass through untouched and unconsumed.
            if (rect != null) {
                if (event.changes.size == 1) {
                    if (change.pressed) {
                        // The handle is chosen once per gesture and kept until the pointer goes up
                        if (dragHandle == null) {
                            dragHandle = when {
                                // Corners are tested before containment, so a touch just inside a
                                // corner resizes rather than moves, and overlapping slop circles
                                // on a small rectangle favour the earlier corner in this order.
                                isNear(pos, rect.topLeft, touchSlop) -> ResizeHandle.TopLeft
                                isNear(pos, rect.topRight, touchSlop) -> ResizeHandle.TopRight
                                isNear(pos, rect.bottomLeft, touchSlop) -> ResizeHandle.BottomLeft
                                isNear(pos, rect.bottomRight, touchSlop) -> ResizeHandle.BottomRight
                                rect.contains(pos) -> ResizeHandle.Drag
                                else -> null
                            }
                        }

                        // With no handle (the touch started outside), nothing moves, but the
                        // change is still consumed.
                        when (dragHandle) {
                            ResizeHandle.Drag -> {
                                val dx = dragDelta.x
                                val dy = dragDelta.y
                                var left = rect.left + dx
                                var top = rect.top + dy
                                var right = rect.right + dx
                                var bottom = rect.bottom + dy
                                // Prevent drag out of bounds
                                if (left < minLeft + 20f) { right += minLeft + 20f - left; left = minLeft + 20f }
                                if (top < minTop + 20f) { bottom += minTop + 20f - top; top = minTop + 20f }
                                if (right > maxRight - 20f) { left -= right - (maxRight - 20f); right = maxRight - 20f }
                                if (bottom > maxBottom - 20f) { top -= bottom - (maxBottom - 20f); bottom = maxBottom - 20f }
                                boxRectState.value = Rect(left, top, right, bottom)
                            }
                            ResizeHandle.TopLeft -> {
                                // coerceAtMost keeps the width at least minWidth, and the later
                                // coerceAtLeast enforces the bound. For left 50, right 200,
                                // minWidth 100 and dx +80, 130 is capped to 100.
                                val left = (rect.left + dragDelta.x).coerceAtMost(rect.right - minWidth).coerceAtLeast(minLeft + 20f)
                                val top = (rect.top + dragDelta.y).coerceAtMost(rect.bottom - minHeight).coerceAtLeast(minTop + 20f)
                                boxRectState.value = Rect(left, top, rect.right, rect.bottom)
                            }
                            ResizeHandle.TopRight -> {
                                // This mirrors the left-edge rule: the minimum width is applied
                                // first, then the right bound.
                                val right = (rect.right + dragDelta.x).coerceAtLeast(rect.left + minWidth).coerceAtMost(maxRight - 20f)
                                val top = (rect.top + dragDelta.y).coerceAtMost(rect.bottom - minHeight).coerceAtLeast(minTop + 20f)
                                boxRectState.value = Rect(rect.left, top, right, rect.bottom)
                            }
                            ResizeHandle.BottomLeft -> {
                                val left = (rect.left + dragDelta.x).coerceAtMost(rect.right - minWidth).coerceAtLeast(minLeft + 20f)
                                val bottom = (rect.bottom + dragDelta.y).coerceAtLeast(rect.top + minHeight).coerceAtMost(maxBottom - 20f)
                                boxRectState.value = Rect(left, rect.top, rect.right, bottom)
                            }
                            ResizeHandle.BottomRight -> {
                                val right = (rect.right + dragDelta.x).coerceAtLeast(rect.left + minWidth).coerceAtMost(maxRight - 20f)
                                val bottom = (rect.bottom + dragDelta.y).coerceAtLeast(rect.top + minHeight).coerceAtMost(maxBottom - 20f)
                                boxRectState.value = Rect(rect.left, rect.top, right, bottom)
                            }
                            null -> {}
                        }
                    }

                    // On an up event pressed is false, so no move is applied to it, and the next
                    // gesture picks a new handle.
                    if (change.changedToUp()) {
                        dragHandle = null
                        // The rectangle is re-read from state so the callback gets the last value
                        // written, while the size comes unchanged from sizeState.
                        boxRectState.value?.let { finalRect ->
                            onRectChange(finalRect, sizeState.value, Offset(offsetX, offsetY))
                        }
                    }
                    change.consume()
                }
            }
        }
        event = this.awaitPointerEvent()
    }
}

// True when pos lies within slop of the corner point.
private fun isNear(pos: Offset, corner: Offset, slop: Float): Boolean = (pos - corner).getDistance() <= slop
