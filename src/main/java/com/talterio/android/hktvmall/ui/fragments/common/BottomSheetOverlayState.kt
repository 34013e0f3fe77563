/*
 * Wraps an AnchoredDraggableState over Hidden, PartiallyExpanded and Expanded sheet positions for
 * a bottom-sheet overlay. Callers read its current and target values and offset, and move it with
 * suspend calls that animate or settle between anchors. Anchors must be set on the inner state
 * before the offset can be read or show can pick a partial stop.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SheetValue.Expanded
import androidx.compose.material3.SheetValue.Hidden
import androidx.compose.material3.SheetValue.PartiallyExpanded
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
class BottomSheetOverlayState(
    initialValue: SheetValue = SheetValue.Hidden,
    val partiallyExpandedFraction: Float,
    val skipPartiallyExpanded: Boolean,
    density: Density,
) {

    /**
     * Both thresholds are fixed dp values, converted with the density passed in at construction,
     * so they do not grow with the sheet's height.
     */
    internal var anchoredDraggableState: AnchoredDraggableState<SheetValue> =
        AnchoredDraggableState(
            initialValue = initialValue,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            snapAnimationSpec = SpringSpec(),
            decayAnimationSpec = exponentialDecay(),
        )

    val currentValue: SheetValue
        get() = anchoredDraggableState.currentValue

    val targetValue: SheetValue
        get() = anchoredDraggableState.targetValue

    /**
     * Throws if the inner state has no offset yet, which is the case before any anchors are set.
     */
    fun requireOffset(): Float = anchoredDraggableState.requireOffset()

    fun isVisible(): Boolean {
        return anchoredDraggableState.currentValue != Hidden
    }

    /**
     * Opens halfway only when partial expansion is allowed and a PartiallyExpanded anchor exists;
     * otherwise it goes straight to Expanded.
     */
    suspend fun show() {
        return anchoredDraggableState.animateTo(
            if (skipPartiallyExpanded || !anchoredDraggableState.anchors.hasAnchorFor(PartiallyExpanded)) Expanded else PartiallyExpanded
        )
    }

    suspend fun hide() = anchoredDraggableState.animateTo(Hidden)

    /**
     * Lets the inner state choose the resting anchor from the current offset and the release
     * velocity.
     */
    suspend fun settle(velocity: Float) {
        anchoredDraggableState.settle(velocity)
    }
}
