package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestUiState

/**
 * Everything the edit FPS account page draws: the loading flag, the account form and the
 * biometric permission request.
 */
data class EditFpsAccountUiState(
    val isLoading: Boolean = false,
    val editFpsAccountSectionState: EditFpsAccountSectionState = EditFpsAccountSectionState(),
    val cashbackBiometricPermissionRequestUiState: CashbackBiometricPermissionRequestUiState = CashbackBiometricPermissionRequestUiState(),
)
