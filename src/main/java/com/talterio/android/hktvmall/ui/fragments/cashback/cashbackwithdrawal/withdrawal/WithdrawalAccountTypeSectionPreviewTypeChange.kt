/*
 * Lets the account type section preview render without state; any selected WithdrawalAccountType
 * is dropped.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * Preview-only selection callback; choosing a type changes nothing.
 */
internal object WithdrawalAccountTypeSectionPreviewTypeChange : (WithdrawalAccountType) -> Unit {
    override fun invoke(it: WithdrawalAccountType) {
        // Do nothing
    }
}
