/*
 * Ignored done action used when previewing the phone number field.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalAccountPhoneNumberFieldPreviewDone : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
