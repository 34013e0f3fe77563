package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

// Merges the biometric dialog and screen states into one UI state.
internal class CashbackWithdrawalBiometricRequestStateCombiner :
    suspend (CashbackBiometricPermissionRequestDialogState, Boolean, BiometricPermissionRequestScreenState, Boolean?) -> CashbackBiometricPermissionRequestUiState {

    /**
     * Parameter order differs from the constructor's: the two flags come first there, then screen
     * state, then dialog state; swapping same-typed Booleans compiles silently.
     */
    override suspend fun invoke(
        state: CashbackBiometricPermissionRequestDialogState,
        isDialogOpen: Boolean,
        screenState: BiometricPermissionRequestScreenState,
        isScreenOpen: Boolean?,
    ): CashbackBiometricPermissionRequestUiState =
        CashbackBiometricPermissionRequestUiState(
            isDialogOpen,
            // No stored answer yet counts as allowed, the state's default.
            isScreenOpen ?: true,
            screenState,
            state,
        )
}
