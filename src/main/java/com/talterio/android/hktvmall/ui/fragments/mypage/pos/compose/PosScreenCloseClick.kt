/*
 * Click handler for the POS card's close icon; the state it clears is the one both the backdrop
 * and the card read, so both run their exit animations.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

import androidx.compose.animation.core.MutableTransitionState

// Hides the background, then forwards the dismissal.
internal class PosScreenCloseClick(
    private val backgroundVisibilityState: MutableTransitionState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // The background's exit is requested before onDismiss runs, so it has already started
        // hiding when the caller handles dismissal.
        backgroundVisibilityState.targetState = false
        onDismiss()
    }
}
