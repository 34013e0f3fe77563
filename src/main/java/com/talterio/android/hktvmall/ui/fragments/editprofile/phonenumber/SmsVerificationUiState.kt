/*
 * Holds one snapshot of the SMS verification screen: the entered code, its error, the resend
 * countdown in milliseconds and the submit flags.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

data class SmsVerificationUiState(
    val verificationCode: String? = null,
    val verificationCodeError: VerificationCodeError? = null,
    val resendVerificationCodeCountdown: Long = 0,
    val isSubmittingVerification: Boolean = false,
    val isVerificationSuccess: Boolean = false,
    val isVerificationFail: Boolean = false
)
