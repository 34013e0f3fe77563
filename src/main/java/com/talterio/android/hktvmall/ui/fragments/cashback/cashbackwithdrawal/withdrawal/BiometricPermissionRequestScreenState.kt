/*
 * Immutable state for the biometric permission request screen; by default it is hidden, in the
 * Normal auth state, for a Withdrawal action.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

data class BiometricPermissionRequestScreenState(
    val isShowBiometricPermissionRequestScreen: Boolean = false,
    val cashbackBiometricAuthState: CashbackBiometricAuthState = CashbackBiometricAuthState.Normal,
    val cashbackBiometricAction: CashbackBiometricAction = CashbackBiometricAction.Withdrawal,
)
