/*
 * Form state for the edit-phone-number screen. It starts with dial code 852, no number, no error,
 * and all submission flags false.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

data class EditPhoneNumberUiState(
    val dialCode: String? = "852",
    val phoneNumber: String? = null,
    val phoneNumberError: PhoneNumberError? = null,
    val isSubmittingPhoneNumber: Boolean = false,
    val isSubmitPhoneNumberSuccess: Boolean = false,
    val isSubmitPhoneNumberFail: Boolean = false
)
