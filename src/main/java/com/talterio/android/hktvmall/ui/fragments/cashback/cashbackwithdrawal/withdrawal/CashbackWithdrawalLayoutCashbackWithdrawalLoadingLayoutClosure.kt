package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutCashbackWithdrawalLoadingLayoutClosure : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
