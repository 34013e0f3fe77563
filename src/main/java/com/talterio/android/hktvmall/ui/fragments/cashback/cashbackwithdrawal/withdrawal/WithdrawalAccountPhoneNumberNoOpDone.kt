/*
 * Phone number done callback that performs no action at all.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object WithdrawalAccountPhoneNumberNoOpDone: () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
