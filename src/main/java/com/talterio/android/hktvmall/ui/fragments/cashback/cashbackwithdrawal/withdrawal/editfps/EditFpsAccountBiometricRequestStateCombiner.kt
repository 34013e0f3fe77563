/*
 * Builds the cashback biometric permission request UI state from a dialog state, a flag, a screen
 * state and a nullable flag. The class is itself a suspend function type, so it can be passed
 * anywhere a four-argument combining function is expected. Its invoke only packs the values and
 * never suspends.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.BiometricPermissionRequestScreenState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestDialogState
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestUiState

/**
 * Combines the biometric permission request flows into a single ui state.
 */
internal class EditFpsAccountBiometricRequestStateCombiner :
    suspend (CashbackBiometricPermissionRequestDialogState, Boolean, BiometricPermissionRequestScreenState, Boolean?) -> CashbackBiometricPermissionRequestUiState {

    /**
     * Arguments map by position to fields with other names: allowContinueButton becomes
     * isUserFirstTimeWithdrawal, and showAgreementSection becomes isUserAllowBiometric.
     */
    override suspend fun invoke(
        dialogState: CashbackBiometricPermissionRequestDialogState,
        allowContinueButton: Boolean,
        screenState: BiometricPermissionRequestScreenState,
        showAgreementSection: Boolean?
    ): CashbackBiometricPermissionRequestUiState {
        return CashbackBiometricPermissionRequestUiState(
            isUserFirstTimeWithdrawal = allowContinueButton,
            // No stored answer yet counts as allowed, the state's default.
            isUserAllowBiometric = showAgreementSection ?: true,
            biometricPermissionRequestScreenState = screenState,
            cashbackBiometricPermissionRequestDialogState = dialogState
        )
    }
}
