/*
 * Closes the prompt by clearing the shared flag only; unlike the cancel and confirm handlers, it
 * sends no analytics event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.MutableState

/**
 * Dismisses the delete-profile confirmation by clearing its visibility flag.
 */
internal class DeleteAvatarPromptDismiss(
    private val showConfirmDeleteProfilePrompt: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Setting the flag to false removes the prompt on the next recomposition.
        showConfirmDeleteProfilePrompt.value = false
    }
}
