/*
 * Declares the drag anchors of the sticky bar sheet as pixel offsets from the top of the available
 * area. It is passed as the builder for a DraggableAnchorsConfig<SheetValue> and reads the
 * available height, the measured sheet size, and the sheet state's partial fraction and skip flag.
 * Hidden is always declared, while PartiallyExpanded and Expanded depend on the size. All three
 * values are fixed at construction, so a newly measured size needs a new instance before the
 * anchors change.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.IntSize
import kotlin.math.max

/**
 * A larger offset puts the sheet lower on screen: Hidden is the largest and Expanded the smallest.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
internal class StickyBarSheetAnchors(
    private val availableHeightPx: Float,
    private val sheetSize: IntSize,
    private val sheetState: BottomSheetWithStickyBarState
) : (DraggableAnchorsConfig<SheetValue>) -> Unit {
    override fun invoke(anchors: DraggableAnchorsConfig<SheetValue>) {
        with(anchors) {
            // Hidden sits at the full available height, which puts the sheet just below the
            // visible area.
            SheetValue.Hidden at availableHeightPx

            // PartiallyExpanded is added only when the sheet is taller than the fraction of the
            // available height and skipping is off; e.g. 1000px available, fraction 0.5, a 600px
            // sheet gets an anchor at 500px.
            if (sheetSize.height > (availableHeightPx * sheetState.partiallyExpandedFraction) && !sheetState.skipPartiallyExpanded) {
                SheetValue.PartiallyExpanded at availableHeightPx * (1 - sheetState.partiallyExpandedFraction)
            }

            // A zero height means the sheet has not been measured, so no Expanded anchor is set
            // yet.
            if (sheetSize.height != 0) {
                // Clamped at 0 so a sheet taller than the available height stops at the top; e.g.
                // 1000px available and a 400px sheet gives 600px.
                SheetValue.Expanded at max(0f, availableHeightPx - sheetSize.height)
            }
        }
    }
}
