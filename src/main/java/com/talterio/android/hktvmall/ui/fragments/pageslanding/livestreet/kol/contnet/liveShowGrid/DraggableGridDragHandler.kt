/*
 * Turns drag events in the live show grid into whole-pixel offsets passed to
 * LiveShowGridLayoutState.onDrag, consuming each event first.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntOffset

/**
 * Holds no drag state of its own, so remainders are not carried over; e.g. an offset of (2.7,
 * -1.4) becomes IntOffset(2, -1), truncated toward zero.
 */
internal class DraggableGridDragHandler(
    private val state: LiveShowGridLayoutState,
) : (PointerInputChange, Offset) -> Unit {
    /**
     * Sub-pixel drag movement is dropped each event, so slow drags report less total movement than
     * the finger made.
     */
    override fun invoke(
        change: PointerInputChange,
        offset: Offset,
    ) {
        // Consuming the change stops parent scroll containers from also handling this drag.
        change.consume()
        // drag amount is truncated to whole pixels
        state.onDrag(IntOffset(offset.x.toInt(), offset.y.toInt()))
    }
}
