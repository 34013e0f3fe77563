/*
 * Holds a composable that calls ShowConfirmDiscardChangesPrompt with show set to true, so its
 * early return is skipped and the dialog is always composed.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.runtime.Composable

/**
 * Renders the discard prompt shown (true) with two no-op callbacks, so neither button has any
 * effect in this instance.
 */
internal object DiscardChangesPromptSample : @Composable () -> Unit {
    // lambda-7 (EditProfileCommonComposable.kt:207)
    @Composable
    override fun invoke() {
        ShowConfirmDiscardChangesPrompt(show = true, onDismiss = {}, onConfirm = {})
    }
}
