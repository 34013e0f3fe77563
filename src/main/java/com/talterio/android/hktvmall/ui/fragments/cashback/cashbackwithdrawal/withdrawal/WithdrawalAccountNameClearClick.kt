/*
 * Clears the account name by reusing the field's own value-change callback, so clearing follows
 * the same update path as typing.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Clear action for the account name field: it always reports an empty string through the given
 * callback.
 */
internal class WithdrawalAccountNameClearClick(private val onValueChange: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        onValueChange("")
    }
}
