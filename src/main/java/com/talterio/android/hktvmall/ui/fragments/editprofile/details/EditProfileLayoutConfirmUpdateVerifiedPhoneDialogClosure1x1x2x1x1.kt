package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Wraps the dismiss callback as a function object so the dialog's dismiss action can be passed on.
 */
internal class EditProfileLayoutConfirmUpdateVerifiedPhoneDialogClosure1x1x2x1x1(private val onDismiss: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        onDismiss()
    }
}
