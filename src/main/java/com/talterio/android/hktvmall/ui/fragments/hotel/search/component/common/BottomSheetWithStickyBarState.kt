/*
 * Tracks where a bottom sheet rests among hidden, partially expanded and expanded, wrapping an
 * AnchoredDraggableState whose dp thresholds are turned into pixels by the given density. Getters
 * read its values and offset, while settle, show and hide suspend while it animates.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.material3.SheetValue
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)
class BottomSheetWithStickyBarState(

    initialValue: SheetValue = SheetValue.Hidden,

    val partiallyExpandedFraction: Float,

    val skipPartiallyExpanded: Boolean,

    density: Density,

) {

    // Positional threshold of 56dp, velocity threshold of 125dp, default spring animation.
    internal var anchoredDraggableState: AnchoredDraggableState<SheetValue> =

        AnchoredDraggableState(

            initialValue,

            { with(density) { Dp(56f).toPx() } },

            { with(density) { Dp(125f).toPx() } },

            SpringSpec(),
            exponentialDecay(),

        )


    val currentValue: SheetValue

        get() = anchoredDraggableState.currentValue


    val targetValue: SheetValue

        get() = anchoredDraggableState.targetValue


    /**
     * True for both PartiallyExpanded and Expanded, and it stays true during a hide until the
     * current value reaches Hidden.
     */
    val isVisible: Boolean

        get() = anchoredDraggableState.currentValue != SheetValue.Hidden


    /**
     * Throws while the inner state has no offset yet, as before its anchors are set.
     */
    fun requireOffset(): Float = anchoredDraggableState.requireOffset()


    /**
     * Picks the resting anchor from the release velocity and the thresholds.
     */
    suspend fun settle(velocity: Float) {

        anchoredDraggableState.settle(velocity)

    }


    suspend fun show() {

        // Expanded is used when partial expansion is skipped or has no anchor, so show never
        // targets a position that has no anchor.
        if (skipPartiallyExpanded || !anchoredDraggableState.anchors.hasAnchorFor(SheetValue.PartiallyExpanded)) {

            anchoredDraggableState.animateTo(SheetValue.Expanded)

        } else {

            anchoredDraggableState.animateTo(SheetValue.PartiallyExpanded)

        }

    }


    suspend fun hide() {

        anchoredDraggableState.animateTo(SheetValue.Hidden)

    }

}
