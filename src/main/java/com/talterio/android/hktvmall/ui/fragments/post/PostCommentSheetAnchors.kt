/*
 * Builds the sheet's drag anchors from the container height and the measured sheet size, each
 * given as the offset of the sheet's top from the container's top. Hidden is always present at the
 * full height. PartiallyExpanded and Expanded are added only when their checks pass, so before the
 * first measurement the anchor set can hold Hidden alone, and a sheet that skips the partial state
 * moves only between Hidden and Expanded.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.post

import kotlin.math.max
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.gestures.DraggableAnchorsConfig

class PostCommentSheetAnchors(
    private val fullHeight: Float,
    private val sheetSize: IntSize,
    private val sheetState: PostCommentBottomSheetState
) : (DraggableAnchorsConfig<SheetValue>) -> Unit {
    override fun invoke(anchors: DraggableAnchorsConfig<SheetValue>) {
        anchors.apply {
            SheetValue.Hidden at fullHeight
            // Partial anchor only when the sheet is taller than the fraction, e.g. 2000 tall,
            // fraction 0.5: height over 1000 gives anchor 1000.
            if (sheetSize.height > fullHeight * sheetState.partiallyExpandedFraction &&
                !sheetState.skipPartiallyExpanded
            ) {
                // The offset is measured from the top, so with a 2000 px container and a fraction
                // of 0.6 the anchor is 800, leaving the lower 1200 px showing.
                SheetValue.PartiallyExpanded at fullHeight * (1f - sheetState.partiallyExpandedFraction)
            }
            // A zero height means not yet measured, so Expanded is left out.
            if (sheetSize.height !=
                0
            ) {
                // Clamped at 0 so a sheet taller than the screen pins to the top, e.g. 2000
                // screen, 2400 sheet gives 0.
                SheetValue.Expanded at max(0f, fullHeight - sheetSize.height)
            }
        }
    }
}
