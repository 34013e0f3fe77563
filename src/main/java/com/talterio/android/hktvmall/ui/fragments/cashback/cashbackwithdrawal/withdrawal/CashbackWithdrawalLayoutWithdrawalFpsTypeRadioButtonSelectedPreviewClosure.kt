package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutWithdrawalFpsTypeRadioButtonSelectedPreviewClosure : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
