package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Adapts the action callback to a plain function object; each call forwards exactly once to
 * onActionClick.
 */
internal class CashbackWithdrawalLayoutCashbackWithdrawalFpsBiometricRequestScreenClosure1x2x1x2x1(
    private val onActionClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onActionClick()
    }
}
