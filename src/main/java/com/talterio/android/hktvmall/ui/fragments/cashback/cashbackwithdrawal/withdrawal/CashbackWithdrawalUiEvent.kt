/*
 * Sealed set of one-off signals for the withdrawal screen, covering toasts, biometric enrollment
 * and the results of deleting an account.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

sealed class CashbackWithdrawalUiEvent {
    data object ShowErrorToast : CashbackWithdrawalUiEvent()

    /**
     * Unlike the action of the same name, this carries fpsType and amount as plain Strings.
     */
    data class OnSubmitClick(val fpsType: String, val amount: String) : CashbackWithdrawalUiEvent()

    data object ShowBiometricFailToast : CashbackWithdrawalUiEvent()

    data object OnBiometricLockoutErrorToast : CashbackWithdrawalUiEvent()

    data object OnEnrollBiometricPermission : CashbackWithdrawalUiEvent()

    data object DeleteFpsAccountSuccess : CashbackWithdrawalUiEvent()

    data object DeleteFpsAccountFail : CashbackWithdrawalUiEvent()
}
