/*
 * Lists every user intent the cashback withdrawal screen can report, as one sealed hierarchy so
 * that a when over an action can be checked for exhaustiveness. Steps with no data are singleton
 * data objects, while form edits are data classes that carry the entered value.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

sealed class CashbackWithdrawalUiAction {
    data object OnRefresh : CashbackWithdrawalUiAction()

    data object OnSubmitClick : CashbackWithdrawalUiAction()

    data object OnAllowBiometricPermissionClick : CashbackWithdrawalUiAction()

    data object OnDisallowBiometricPermissionClick : CashbackWithdrawalUiAction()

    data object OnDismissBiometricPermissionRequestDialog : CashbackWithdrawalUiAction()

    data object OnDismissBiometricPermissionRequestScreen : CashbackWithdrawalUiAction()

    data object OnBiometricPermissionRequestPermissionVerifyClick : CashbackWithdrawalUiAction()

    /**
     * The amount arrives as the raw typed String, and nothing here parses or validates it.
     */
    data class OnInputAmountChange(val amount: String) : CashbackWithdrawalUiAction()

    /**
     * Unlike the other input changes, this carries a WithdrawalAccountType value rather than text.
     */
    data class OnInputFpsTypeChanged(val type: WithdrawalAccountType) : CashbackWithdrawalUiAction()

    data class OnInputAccountIdChange(val accountId: String) : CashbackWithdrawalUiAction()

    data class OnInputAccountNameChange(val accountName: String) : CashbackWithdrawalUiAction()

    data object OnWithdrawalConfirmClick : CashbackWithdrawalUiAction()

    data object OnWithdrawalCancelClick : CashbackWithdrawalUiAction()

    /**
     * Deleting an account is split into separate request, cancel and confirm actions.
     */
    data object OnDeleteFpsAccountClick : CashbackWithdrawalUiAction()

    data object OnDeleteFpsAccountCancelClick : CashbackWithdrawalUiAction()

    data object OnDeleteFpsAccountConfirmClick : CashbackWithdrawalUiAction()

    data object OnReEditFpsAccountClick : CashbackWithdrawalUiAction()
}
