/*
 * Lets a phone number field preview render without state by ignoring every value change.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Preview-only value callback; typed text is discarded.
 */
internal object WithdrawalAccountPhoneNumberFieldPreviewValueChange : (String) -> Unit {
    override fun invoke(it: String) {
        // Do nothing
    }
}
