/*
 * Holds no state and adds no check; each invoke calls onDismiss exactly once, with nothing else.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Wraps the dismiss callback as a function object so the dialog's dismiss action can be passed on.
 */
internal class ConfirmUpdateVerifiedPhoneDismissClick(private val onDismiss: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        onDismiss()
    }
}
