/*
 * Renders the phone-number form from the view model's uiState and sends edits, clears and
 * submission back to the view model. Submit results leave through three callbacks. onSubmitting is
 * called while the submitting flag is set. onSubmitSuccess or onSubmitFail is called once per
 * result, each followed by resetSubmitPhoneNumberState so the flag is cleared. A null number is
 * shown and edited as an empty string. The confirm button works only with a non-empty number and
 * no submit in progress.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textRed
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.EditConfirmButton
import com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography.LabelText

/**
 * The phone number form: dial code and number, a clear action, the error line and the confirm
 * button. Submit progress, success and failure are reported once each, then the submit state is
 * reset.
 */
@Composable
fun EditPhoneNumberLayout(
    viewModel: EditPhoneNumberViewModel,
    onSubmitting: () -> Unit,
    onSubmitSuccess: (dialCode: String, phoneNumber: String) -> Unit,
    onSubmitFail: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so
    // changes made during that time show up when it resumes.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    if (uiState.isSubmittingPhoneNumber) {
        onSubmitting()
    }
    if (uiState.isSubmitPhoneNumberSuccess) {
        // Keyed on Unit, the effect runs once each time the success flag turns true. Resetting the
        // flag removes the effect from composition, so a later success starts a fresh one.
        LaunchedEffect(Unit) {
            // orEmpty turns a null dial code or number into an empty string before it reaches the
            // callback.
            onSubmitSuccess(uiState.dialCode.orEmpty(), uiState.phoneNumber.orEmpty())
            viewModel.resetSubmitPhoneNumberState()
        }
    }
    if (uiState.isSubmitPhoneNumberFail) {
        LaunchedEffect(Unit) {
            onSubmitFail()
            viewModel.resetSubmitPhoneNumberState()
        }
    }

    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LabelText(text = stringResource(R.string.edit_profile_phone_number))
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The plus sign is always shown, so a null dial code renders as a bare +.
            Text(text = "+${uiState.dialCode.orEmpty()}", color = Color.textPrimary, fontSize = 16.sp)
            Spacer(Modifier.width(8.dp))
            // The clear button is passed only when the number has text; otherwise trailingIcon is
            // null. isError is true for any non-null error, including one that gets no message
            // below.
            OutlinedTextField(
                value = uiState.phoneNumber.orEmpty(),
                onValueChange = { viewModel.updatePhoneNumber(it) },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.edit_profile_insert_phone_number)) },
                trailingIcon = if (uiState.phoneNumber.isNullOrEmpty()) null else {
                    {
                        TextButton(onClick = EditPhoneNumberClearClick(viewModel)) {
                            Text(text = "✕", color = Color.textPrimary)
                        }
                    }
                },
                isError = uiState.phoneNumberError != null,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
        }
        // Only Required and Registered map to text. A null error or any other value yields no
        // message and no extra spacer.
        val errorMessage = when (uiState.phoneNumberError) {
            PhoneNumberError.Required -> stringResource(R.string.edit_phone_number_error_required)
            PhoneNumberError.Registered -> stringResource(R.string.edit_phone_number_error_registered)
            else -> null
        }
        if (errorMessage != null) {
            Spacer(Modifier.height(8.dp))
            Text(text = errorMessage, color = Color.textRed, fontSize = 14.sp)
        }
        Spacer(Modifier.height(24.dp))
        EditConfirmButton(
            text = stringResource(R.string.edit_phone_number_confirm_button),
            enabled = !uiState.phoneNumber.isNullOrEmpty() && !uiState.isSubmittingPhoneNumber,
            onClick = { viewModel.submitPhoneNumber() },
        )
    }
}
