/*
 * Lets a preview render the account number field without state by supplying a value callback that
 * ignores every input.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Preview-only value callback; typed text is discarded, so the previewed field keeps its given
 * value.
 */
internal object WithdrawalAccountNumberFieldPreviewValueChange : (String) -> Unit {
    override fun invoke(it: String) {
        // Do nothing
    }
}
