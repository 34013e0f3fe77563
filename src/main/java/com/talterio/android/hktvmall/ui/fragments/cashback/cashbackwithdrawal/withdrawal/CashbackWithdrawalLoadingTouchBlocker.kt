/*
 * Stateless callback object whose invocation does nothing at all.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLoadingTouchBlocker : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
