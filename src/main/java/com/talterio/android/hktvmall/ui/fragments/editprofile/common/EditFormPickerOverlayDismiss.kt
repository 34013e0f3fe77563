/*
 * Closes a picker overlay by setting a shared MutableTransitionState target to false.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import kotlinx.coroutines.CoroutineScope
import androidx.compose.animation.core.MutableTransitionState

internal class EditFormPickerOverlayDismiss(
    private val visibleState: MutableTransitionState<Boolean>,
    private val onDismiss: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    // Hides the picker, then notifies the caller
    override suspend fun invoke(scope: CoroutineScope) {
        visibleState.targetState = false
        // Runs right after the target changes, before any exit animation finishes; a null callback
        // is skipped.
        onDismiss?.invoke()
    }
}
