/*
 * Supplies the sheet's pixel offset to Modifier.offset as a lambda, so the drag state is read
 * while the sheet is placed and the sheet can move without recomposing; x is always zero.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class PostCommentSheetOffset(private val sheetState: PostCommentBottomSheetState) :
    (Density) -> IntOffset {
    /**
     * The density argument is unused; the vertical offset comes straight from the drag state,
     * truncated toward zero, e.g. 412.7 becomes 412.
     */
    override fun invoke(offsetDensity: Density): IntOffset =
        IntOffset(x = 0, y = sheetState.anchoredDraggableState.offset.toInt())
}
