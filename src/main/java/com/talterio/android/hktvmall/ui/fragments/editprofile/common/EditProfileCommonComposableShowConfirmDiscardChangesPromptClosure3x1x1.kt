package com.talterio.android.hktvmall.ui.fragments.editprofile.common

internal class EditProfileCommonComposableShowConfirmDiscardChangesPromptClosure3x1x1(
    private val onDismiss: () -> Unit,
) : () -> Unit {
    /**
     * Forwards to onDismiss unchanged, with no state of its own.
     */
    override fun invoke() {
        onDismiss()
    }
}
