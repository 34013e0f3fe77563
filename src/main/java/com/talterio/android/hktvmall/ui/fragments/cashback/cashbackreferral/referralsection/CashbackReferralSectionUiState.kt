/*
 * Holds an immutable snapshot of the referral section's UI: sheet visibility, entered code, apply
 * button enablement and state, error message, dialogs and loading.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

/**
 * Defaults give a hidden sheet, an empty code, a disabled IDLE apply button, no error and no
 * dialogs.
 */
data class CashbackReferralSectionUiState(
    val isShowBottomSheet: Boolean = false,
    val referralCode: String = "",
    val isEnableApply: Boolean = false, // if the apply button can be pressed
    val errorMessage: CashbackReferralErrorMessage? = null,
    val cashbackReferralApplyButtonState: CashbackReferralApplyButtonState = CashbackReferralApplyButtonState.IDLE,
    val isShowSuccessDialog: Boolean = false,
    val isShowLoading: Boolean = false,
    val cashbackReferralApplyErrorDialogUiState: CashbackReferralApplyErrorDialogUiState = CashbackReferralApplyErrorDialogUiState()
)
