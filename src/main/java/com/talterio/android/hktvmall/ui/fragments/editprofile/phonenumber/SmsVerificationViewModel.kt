/*
 * Drives the SMS verification screen by publishing immutable SmsVerificationUiState snapshots
 * through a read-only StateFlow backed by a private MutableStateFlow. Each action replaces the
 * state with a modified copy through update, so collectors observe every change. A java.util.Timer
 * decrements the resend countdown on its own thread. Starting the countdown cancels any earlier
 * timer, and onCleared cancels it when the view model is cleared. resetSubmitVerificationState
 * returns all three submit flags to false.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import android.text.TextUtils
import com.talterio.android.hktvmall.ui.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Timer
import java.util.TimerTask

class SmsVerificationViewModel: BaseViewModel()  {

    private val _uiState = MutableStateFlow(SmsVerificationUiState())
    /**
     * Set by startResendVerificationCountDown and cleared only through
     * stopResendVerificationCountDown.
     */
    private var resendVerificationCodeCountdownTimer: Timer? = null

    val uiState: StateFlow<SmsVerificationUiState> = _uiState.asStateFlow()

    private fun stopResendVerificationCountDown() {
        resendVerificationCodeCountdownTimer?.cancel()
        resendVerificationCodeCountdownTimer = null
    }

    override fun onCleared() {
        super.onCleared()
        stopResendVerificationCountDown()
    }

    fun resetSubmitVerificationState() {
        _uiState.update {
            it.copy(
                isSubmittingVerification = false,
                isVerificationSuccess = false,
                isVerificationFail = false
            )
        }
    }

    fun startResendVerificationCountDown() {
        // Cancels a running timer first, so two tasks never decrement the same countdown.
        stopResendVerificationCountDown()
        _uiState.update {
            it.copy(
                resendVerificationCodeCountdown = 20000L
            )
        }
        resendVerificationCodeCountdownTimer = Timer(
            "ResendVerificationCodeCountDownTimer",
            false
        ).apply {
            // The first tick comes after 1000 ms and then one every 1000 ms, so 20000 reaches 0
            // after 20 ticks and the 21st tick cancels the timer.
            scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        val countdown = _uiState.value.resendVerificationCodeCountdown
                        if (countdown > 0) {
                            _uiState.update {
                                it.copy(
                                    resendVerificationCodeCountdown = countdown - 1000
                                )
                            }
                        } else {
                            resendVerificationCodeCountdownTimer?.cancel()
                        }
                    }
                },
                1000,
                1000
            )
        }
    }

    fun submitVerification() {
        _uiState.update {
            it.copy(
                isSubmittingVerification = true
            )
        }


        _uiState.update {
            it.copy(
                verificationCodeError = VerificationCodeError.ExceedAttempts,
                isSubmittingVerification = false,
                isVerificationFail = true
            )
        }
    }

    fun updateVerificationCode(code: String) {
        // Non-digit input is ignored, which leaves the previous code and error unchanged.
        if (!TextUtils.isDigitsOnly(code)) return

        // Accepted input clears any earlier error, such as ExceedAttempts.
        _uiState.update {
            it.copy(
                verificationCode = code,
                verificationCodeError = null
            )
        }
    }
}
