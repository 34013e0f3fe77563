package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

/** One-shot events of the edit FPS account page: toasts, the result and the biometric enrolment. */
sealed interface EditFpsAccountUiEvent {
    /**
     * Every event is a data object with no payload, so two events of one kind compare equal and
     * carry no message text.
     */
    data object ShowErrorToast : EditFpsAccountUiEvent
    data object OnEditFpsAccountSuccess : EditFpsAccountUiEvent
    data object OnEditFpsAccountFail : EditFpsAccountUiEvent
    data object OnEnrollBiometricPermission : EditFpsAccountUiEvent
    data object ShowBiometricFailToast : EditFpsAccountUiEvent
    data object OnBiometricLockoutErrorToast : EditFpsAccountUiEvent
}
