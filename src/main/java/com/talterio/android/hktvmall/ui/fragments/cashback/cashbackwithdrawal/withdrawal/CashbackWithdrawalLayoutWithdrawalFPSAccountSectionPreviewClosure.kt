package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutWithdrawalFPSAccountSectionPreviewClosure : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
