@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.post

import kotlin.math.max
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.IntSize
import z.DraggableAnchorsConfig

class PostCommentBottomSheetLikeLayoutModalBottomSheetAnchorsNewAnchorsClosure1x1(
    private val fullHeight: Float,
    private val sheetSize: IntSize,
    private val sheetState: PostCommentBottomSheetState
) : (DraggableAnchorsConfig<SheetValue>) -> Unit {
    override fun invoke(anchors: DraggableAnchorsConfig<SheetValue>) {
        anchors.apply {
            put(SheetValue.Hidden, fullHeight)
            // Partial anchor only when the sheet is taller than the fraction, e.g. 2000 tall,
            // fraction 0.5: height over 1000 gives anchor 1000.
            if (sheetSize.height > fullHeight * sheetState.partiallyExpandedFraction &&
                !sheetState.skipPartiallyExpanded
            ) {
                put(
                    SheetValue.PartiallyExpanded,
                    fullHeight * (1f - sheetState.partiallyExpandedFraction)
                )
            }
            // A zero height means not yet measured, so Expanded is left out.
            if (sheetSize.height !=
                0
            ) {
                // Clamped at 0 so a sheet taller than the screen pins to the top, e.g. 2000
                // screen, 2400 sheet gives 0.
                put(
                    SheetValue.Expanded,
                    max(0f, fullHeight - sheetSize.height)
                )
            }
        }
    }
}
