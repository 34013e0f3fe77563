package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

internal object CashbackWithdrawalLayoutWithdrawalFpsTypeRadioButtonUnselectedPreviewClosure : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
