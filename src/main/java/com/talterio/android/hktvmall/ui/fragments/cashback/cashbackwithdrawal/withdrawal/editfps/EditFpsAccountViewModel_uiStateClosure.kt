package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackBiometricPermissionRequestUiState

/**
 * Combines the edit section, submit availability and biometric request into the screen ui state.
 */
internal class EditFpsAccountViewModel_uiStateClosure :
    suspend (Boolean, EditFpsAccountSectionState, CashbackBiometricPermissionRequestUiState) -> EditFpsAccountUiState {

    /**
     * The submit flag comes first here but second in the constructor below. Inputs must be
     * supplied in this parameter order, not the field order.
     */
    override suspend fun invoke(
        allowSubmit: Boolean,
        editFpsAccount: EditFpsAccountSectionState,
        biometricPermissionRequestState: CashbackBiometricPermissionRequestUiState
    ): EditFpsAccountUiState {
        // Only the three inputs are combined. No validation happens here, so allowSubmit is passed
        // through unchanged.
        return EditFpsAccountUiState(
            editFpsAccount = editFpsAccount,
            allowSubmit = allowSubmit,
            biometricPermissionRequest = biometricPermissionRequestState
        )
    }
}
