package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutWithdrawalFPSAccountSectionPreviewClosure2 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
