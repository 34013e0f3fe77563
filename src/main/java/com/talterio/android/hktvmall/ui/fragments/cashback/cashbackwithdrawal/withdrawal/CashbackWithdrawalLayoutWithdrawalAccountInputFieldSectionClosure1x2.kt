package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutWithdrawalAccountInputFieldSectionClosure1x2: () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
