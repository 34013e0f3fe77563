/*
 * Lists the events that the cashback referral section's UI can report, as one sealed hierarchy, so
 * a `when` over them can be exhaustive. Events without data are singleton objects, and only those
 * that carry a code are data classes.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

sealed class CashbackReferralSectionUiAction {
    data object OnCashbackReferralSuccessDialogDismiss : CashbackReferralSectionUiAction()
    data object OnDismissClicked : CashbackReferralSectionUiAction()
    /**
     * Carries the whole current input text, not a single edit.
     */
    data class OnCashbackReferralCodeChanged(
        val referralCode: String,
    ) : CashbackReferralSectionUiAction()
    data object OnClearCashbackReferralCodeClicked : CashbackReferralSectionUiAction()
    data object OnApplyClicked : CashbackReferralSectionUiAction()
    data object OnErrorDialogCancelClicked : CashbackReferralSectionUiAction()
    data class OnReceivedReferralCode(
        val code: String,
    ) : CashbackReferralSectionUiAction()
    data object OnShowCashbackReferralInputBottomSheet : CashbackReferralSectionUiAction()
}
