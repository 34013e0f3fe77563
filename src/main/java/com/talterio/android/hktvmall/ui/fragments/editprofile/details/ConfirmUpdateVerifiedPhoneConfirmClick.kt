/*
 * Has no state or checks of its own; each invoke calls onConfirm exactly once.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Wraps the confirm callback as a function object; invoking it runs onConfirm once.
 */
internal class ConfirmUpdateVerifiedPhoneConfirmClick(private val onConfirm: () -> Unit) :
    () -> Unit {

    override fun invoke() {
        onConfirm()
    }
}
