/*
 * Holds the whole withdrawal screen's UI state in one immutable data class: flags for loading,
 * success and FPS error, plus one nested state for each section and dialog.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * With the defaults, isLoading is true and both result screens are hidden, so a fresh instance
 * shows loading until a copy with new values replaces it.
 */
data class CashbackWithdrawalState(
    val isLoading: Boolean = true,
    val isShowSuccessScreen: Boolean = false,
    val isShowFpsWithdrawalErrorScreen: Boolean = false,
    val cashbackWithdrawalMallDollarSectionState: CashbackWithdrawalMallDollarSectionState = CashbackWithdrawalMallDollarSectionState(),
    val cashbackWithdrawalAccountSectionState: CashbackWithdrawalAccountSectionState = CashbackWithdrawalAccountSectionState(),
    val cashbackWithdrawalConfirmDialogState: CashbackWithdrawalConfirmDialogState = CashbackWithdrawalConfirmDialogState(),
    val cashbackWithdrawalDeleteDialogState: CashbackWithdrawalDeleteDialogState = CashbackWithdrawalDeleteDialogState(),
    val cashbackBiometricPermissionRequestUiState: CashbackBiometricPermissionRequestUiState = CashbackBiometricPermissionRequestUiState(),
)
