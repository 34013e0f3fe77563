/*
 * Builds the drag anchors for the sheet from the container height and the measured sheet size.
 * Offsets are measured down from the top, so a larger value sits lower: Hidden is the largest,
 * PartiallyExpanded comes next when present, and Expanded is the smallest. The state's fraction
 * and skip flag decide whether the middle anchor exists.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

internal class BottomSheetOverlaySheetAnchors(
    private val fullHeight: Float,
    private val sheetSize: IntSize,
    private val sheetState: BottomSheetOverlayState,
) : Function1<DraggableAnchorsConfig<SheetValue>, Unit> {

    /**
     * Hidden always sits at fullHeight, just below the visible area; the other anchors are added
     * only when the sheet size allows them.
     */
    override fun invoke(anchors: DraggableAnchorsConfig<SheetValue>) {
        with(anchors) { SheetValue.Hidden at fullHeight }
        // With fullHeight 2000 and fraction 0.5, a 1500-px sheet gets PartiallyExpanded at 1000,
        // while an 800-px sheet does not.
        val hasPartiallyExpandedState: Boolean = sheetSize.height > fullHeight * sheetState.partiallyExpandedFraction
                && !sheetState.skipPartiallyExpanded
        // An 800-px sheet with fullHeight 2000 gets only Hidden at 2000 and Expanded at 1200, so
        // dragging moves between those two.
        if (hasPartiallyExpandedState) {
            with(anchors) { SheetValue.PartiallyExpanded at fullHeight * (1 - sheetState.partiallyExpandedFraction) }
        }
        // A zero height means the sheet is not measured yet, so Hidden stays the only anchor.
        if (sheetSize.height != 0) {
            // This is clamped at 0 so a sheet taller than fullHeight (2500 vs 2000) pins to the
            // top instead of going negative.
            with(anchors) { SheetValue.Expanded at max(0.0f, fullHeight - sheetSize.height) }
        }
    }
}
