/*
 * Groups the whole biometric permission request flow into one value: two user flags plus nested
 * screen and dialog states.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

/**
 * By default the user is not withdrawing for the first time and allows biometrics, and the screen
 * and dialog are both hidden.
 */
data class CashbackBiometricPermissionRequestUiState(
    val isUserFirstTimeWithdrawal: Boolean = false,
    val isUserAllowBiometric: Boolean = true,
    val biometricPermissionRequestScreenState: BiometricPermissionRequestScreenState = BiometricPermissionRequestScreenState(),
    val cashbackBiometricPermissionRequestDialogState: CashbackBiometricPermissionRequestDialogState = CashbackBiometricPermissionRequestDialogState(),
)
