/*
 * Turns the anchored drag state's offset into a layout offset, in the (Density) -> IntOffset shape
 * of an offset lambda. The offset is read at each call, so the sheet sits wherever the drag state
 * is at that moment; for example, 600.7f gives IntOffset(0, 600).
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

@OptIn(ExperimentalFoundationApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)
internal class StickyBarSheetDragOffset(
    private val sheetState: BottomSheetWithStickyBarState
) : (Density) -> IntOffset {
    /**
     * The Density argument is not used because the offset is already in pixels.
     */
    override fun invoke(offset: Density): IntOffset {
        // The drag offset is a Float and is truncated to whole pixels; only the vertical position
        // moves.
        return IntOffset(0, sheetState.anchoredDraggableState.offset.toInt())
    }
}
