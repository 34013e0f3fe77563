package com.talterio.android.hktvmall.ui.fragments.post

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateTo
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * State of the post comment modal bottom sheet.
 *
 * @param initialValue The initial value of the state.
 * @param skipPartiallyExpanded Whether [show] skips the partially expanded state and goes
 * straight to the expanded state.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
class PostCommentBottomSheetState(
    initialValue: SheetValue = SheetValue.Hidden,
    val partiallyExpandedFraction: Float,
    skipPartiallyExpanded: Boolean,
    density: Density
) {

    /**
     * Kept as a read-only property so show() can choose its target; it never changes after
     * construction.
     */
    val skipPartiallyExpanded: Boolean = skipPartiallyExpanded

    /** The current value of the state. */
    val currentValue: SheetValue
        get() = anchoredDraggableState.currentValue

    /**
     * The target value of the bottom sheet state.
     *
     * If a swipe is in progress, this is the value that the sheet would animate to if the
     * swipe finishes. If an animation is running, this is the target value of that animation.
     * Finally, if no swipe or animation is in progress, this is the same as the [currentValue].
     */
    val targetValue: SheetValue
        get() = anchoredDraggableState.targetValue

    /**
     * Whether the modal bottom sheet is visible.
     */
    val isVisible: Boolean
        get() = anchoredDraggableState.currentValue != SheetValue.Hidden

    /**
     * Distances are converted with the density captured at construction, so a density change later
     * is not reflected. A drag must pass 56dp or a fling must exceed 125dp per second to move to
     * another anchor.
     */
    internal var anchoredDraggableState: AnchoredDraggableState<SheetValue> =
        AnchoredDraggableState(
            initialValue = initialValue,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            snapAnimationSpec = SpringSpec(),
            decayAnimationSpec = exponentialDecay(),
        )

    /**
     * Settles the sheet with the given velocity.
     */
    suspend fun settle(velocity: Float) {
        // Picks the anchor from the fling velocity and the thresholds above, so call it when a
        // drag ends or the sheet may stay between anchors.
        anchoredDraggableState.settle(velocity)
    }

    /**
     * Show the bottom sheet with animation, expanded if [skipPartiallyExpanded] is set and
     * partially expanded otherwise when that anchor exists, and suspend until it is there or the
     * animation has been
     * cancelled. This method will throw [CancellationException] if the animation is
     * interrupted.
     */
    suspend fun show() {
        // Expanded when skipPartiallyExpanded is set or no PartiallyExpanded anchor exists,
        // otherwise PartiallyExpanded; partiallyExpandedFraction plays no part in this choice.
        val targetValue =
            when {
                skipPartiallyExpanded -> SheetValue.Expanded
                anchoredDraggableState.anchors.hasAnchorFor(SheetValue.PartiallyExpanded) ->
                    SheetValue.PartiallyExpanded
                else -> SheetValue.Expanded
            }
        // If no anchor exists yet for the target, the state may not move, so anchors must be set
        // before show() is called.
        anchoredDraggableState.animateTo(targetValue)
    }

    /**
     * Hide the bottom sheet with animation and suspend until it is fully hidden or animation has
     * been cancelled. This method will throw [CancellationException] if the animation is
     * interrupted
     *
     * @see isVisible
     */
    suspend fun hide() {
        // Hidden is also the only value for which isVisible is false.
        anchoredDraggableState.animateTo(SheetValue.Hidden)
    }

    /**
     * Returns the current offset of the sheet, throwing if it has not been set yet.
     */
    fun requireOffset(): Float = anchoredDraggableState.requireOffset()
}
