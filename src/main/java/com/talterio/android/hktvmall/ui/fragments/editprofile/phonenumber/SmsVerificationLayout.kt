/*
 * Drives an SMS code verification step: it shows a banner for the number being verified and a code
 * input, both fed from the view model's UI state. Typed digits go back through
 * updateVerificationCode, and once the code reaches six characters it is submitted automatically.
 * Success or failure flags from the view model fire the matching callback once and are then reset.
 * The resend countdown starts when the layout first appears and again on each resend click.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component.SmsVerificationBanner
import com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component.SmsVerificationInput
import kotlinx.coroutines.flow.filter

@Composable
fun SmsVerificationLayout(
    dialCode: String,
    phoneNumber: String,
    onVerifying: () -> Unit,
    onVerifySuccess: () -> Unit,
    onVerifyFail: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SmsVerificationViewModel,
) {
    // imePadding keeps the input above the on-screen keyboard.
    val layoutModifier = modifier.imePadding()
    Column(
        modifier = layoutModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val focusManager = LocalFocusManager.current
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // This one value is used by both the auto-submit filter and the input field, so they
        // always agree on the code length.
        val codeMaxLength = 6

        // Keyed on Unit, this runs once when the layout enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) {
            viewModel.startResendVerificationCountDown()
        }
        // This call happens during composition, so it repeats on every recomposition while the
        // flag stays true.
        if (uiState.isSubmittingVerification) {
            onVerifying()
        }

        if (uiState.isVerificationSuccess) {
            // Resetting the state clears the flag, so this block leaves composition and a later
            // success can run it again.
            LaunchedEffect(Unit) {
                onVerifySuccess()
                viewModel.resetSubmitVerificationState()
            }
        }

        if (uiState.isVerificationFail) {
            LaunchedEffect(Unit) {
                onVerifyFail()
                viewModel.resetSubmitVerificationState()
            }
        }

        SmsVerificationBanner(
            dialCode = dialCode,
            phoneNumber = phoneNumber,
            modifier = Modifier.fillMaxWidth(),
        )
        // Submit automatically once a complete code has been entered
        LaunchedEffect(Unit) {
            // This emits each time the code in the state changes. For example, typing "12345" and
            // then "6" submits once; deleting a digit and retyping it submits again.
            snapshotFlow { uiState.verificationCode }
                .filter { code -> !code.isNullOrEmpty() && code.length == codeMaxLength }
                .collect {
                    focusManager.clearFocus()
                    viewModel.submitVerification()
                }
        }
        Spacer(Modifier.height(16.dp))

        val verificationCode = uiState.verificationCode.orEmpty()
        // Any other value, including null, shows no error message.
        val verificationCodeError = when (uiState.verificationCodeError) {
            VerificationCodeError.Incorrect ->
                stringResource(R.string.sms_verification_error_incorrect)

            VerificationCodeError.ExceedAttempts ->
                stringResource(R.string.sms_verification_error_exceed_attempts)

            else -> null
        }
        // The countdown value is passed through unchanged to the input.
        val resendVerificationCountDown = uiState.resendVerificationCodeCountdown
        SmsVerificationInput(
            code = verificationCode,
            onCodeChanged = { viewModel.updateVerificationCode(it) },
            errorMessage =  verificationCodeError,
            resendCodeCountdown = resendVerificationCountDown,
            onResendCodeClick = { viewModel.startResendVerificationCountDown() },
            modifier = Modifier.fillMaxWidth(),
            codeMaxLength = codeMaxLength,
        )
    }
}
