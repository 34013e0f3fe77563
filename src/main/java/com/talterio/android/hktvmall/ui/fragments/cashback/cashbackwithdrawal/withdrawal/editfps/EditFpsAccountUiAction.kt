/*
 * Lists the user actions of the edit FPS account page: three form field changes, one submit, and
 * five steps of the biometric permission request.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountType

/** What the user does on the edit FPS account page. */
sealed interface EditFpsAccountUiAction {
    data class OnInputAccountIdChange(val accountId: String) : EditFpsAccountUiAction
    data class OnInputAccountNameChange(val accountName: String) : EditFpsAccountUiAction
    data class OnInputFpsTypeChanged(val type: WithdrawalAccountType) : EditFpsAccountUiAction
    /**
     * Data objects carry no payload, and every instance of one is equal, so two submit clicks are
     * the same value.
     */
    data object OnSubmitClick : EditFpsAccountUiAction
    data object OnAllowBiometricPermissionClick : EditFpsAccountUiAction
    data object OnBiometricPermissionRequestPermissionVerifyClick : EditFpsAccountUiAction
    data object OnDisallowBiometricPermissionClick : EditFpsAccountUiAction
    data object OnDismissBiometricPermissionRequestDialog : EditFpsAccountUiAction
    data object OnDismissBiometricPermissionRequestScreen : EditFpsAccountUiAction
}
