/*
 * Holds an optional error message and whether the error dialog shows, which is hidden by default.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

data class CashbackReferralApplyErrorDialogUiState(
    val errorMessage: CashbackReferralErrorMessage? = null,
    val isShowErrorDialog: Boolean = false
)
