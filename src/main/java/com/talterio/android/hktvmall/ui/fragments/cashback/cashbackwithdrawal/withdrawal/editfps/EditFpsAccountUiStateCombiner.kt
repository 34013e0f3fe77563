/*
 * Builds the edit FPS account screen state from three inputs. The loading flag, the edit section
 * state and the biometric permission request state go in, and each passes through unchanged. As a
 * suspend three-argument function, it has the shape of a three-flow combine transform.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestUiState

/**
 * Combines the edit section, submit availability and biometric request into the screen ui state.
 */
internal class EditFpsAccountUiStateCombiner :
    suspend (Boolean, EditFpsAccountSectionState, CashbackBiometricPermissionRequestUiState) -> EditFpsAccountUiState {

    override suspend fun invoke(
        isLoading: Boolean,
        editFpsAccount: EditFpsAccountSectionState,
        biometricPermissionRequestState: CashbackBiometricPermissionRequestUiState
    ): EditFpsAccountUiState {
        // No value is derived here; each argument maps onto one property of the state.
        return EditFpsAccountUiState(
            isLoading = isLoading,
            editFpsAccountSectionState = editFpsAccount,
            cashbackBiometricPermissionRequestUiState = biometricPermissionRequestState
        )
    }
}
