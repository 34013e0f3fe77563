/*
 * Renders the contact-details edit form and its country code picker as stateless composables.
 * Every value shown comes from EditContactInfoUiState and every user event goes to onAction as an
 * EditContactInfoAction, so the caller owns all state and validation. The picker keeps only its
 * own open flag locally.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoUiState

/**
 * Edits the booking's contact email and mobile number with its country code; field errors come
 * from the view model and show under their field.
 */
@Composable
fun EditContactInfoScreen(
    modifier: Modifier = Modifier,
    uiState: EditContactInfoUiState,
    onAction: (EditContactInfoAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        // Back is sent as an action, not handled here, so the caller decides whether to leave the
        // screen.
        EditScreenTopBar(stringResource(R.string.hotel_edit_contact_title)) { onAction(EditContactInfoAction.OnBackPressed) }
        // While loading, the spinner fills the space under the top bar, and the early return skips
        // both the form and the save button, so nothing can be edited or saved.
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.green0)
            }
            return@Column
        }
        // weight(1f) gives the form all height between the top bar and the save button, which
        // keeps the button at the bottom.
        Column(
            modifier = Modifier.weight(1f).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The field always shows uiState.email, so typed text appears only after the caller
            // handles OnEmailChanged and feeds the new value back.
            OutlinedTextField(
                value = uiState.email,
                onValueChange = { onAction(EditContactInfoAction.OnEmailChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.hotel_edit_contact_email)) },
                isError = uiState.emailError != null,
                supportingText = { uiState.emailError?.let { Text(it) } },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                singleLine = true,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CountryCodeSelector(
                    selectedCountryCode = uiState.countryCode,
                    onCountryCodeSelected = { onAction(EditContactInfoAction.OnCountryCodeChanged(it)) },
                )
                OutlinedTextField(
                    value = uiState.mobileNumber,
                    onValueChange = { onAction(EditContactInfoAction.OnMobileNumberChanged(it)) },
                    modifier = Modifier.weight(1f),
                    label = { Text(stringResource(R.string.hotel_edit_contact_mobile_number)) },
                    isError = uiState.mobileNumberError != null,
                    supportingText = { uiState.mobileNumberError?.let { Text(it) } },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
            }
            // This general message is separate from the per-field errors and is drawn in small red
            // text only when errorMessage is non-null.
            uiState.errorMessage?.let { Text(it, color = Color.Red, fontSize = 12.sp) }
        }
        SaveButton(uiState.isSaveEnabled, uiState.isSaving) { onAction(EditContactInfoAction.OnSaveClicked) }
    }
}

/** Field showing the selected dialling code; tapping it opens the list of supported countries. */
@Composable
private fun CountryCodeSelector(selectedCountryCode: String, onCountryCodeSelected: (String) -> Unit) {
    // The open flag is remembered across recompositions and resets to closed when the selector
    // leaves composition.
    val expanded = remember { mutableStateOf(false) }
    Box {
        // Being read-only and disabled, the field never takes focus or input, so its empty
        // onValueChange is never needed.
        OutlinedTextField(
            value = selectedCountryCode,
            onValueChange = {},
            modifier = Modifier.width(110.dp),
            label = { Text(stringResource(R.string.hotel_edit_contact_country_code)) },
            readOnly = true,
            enabled = false,
            singleLine = true,
        )
        // This overlay is drawn after the field and sized to it, so it catches the taps the
        // disabled field ignores and opens the menu without a ripple.
        Box(modifier = Modifier.matchParentSize().clickableNoRipple { expanded.value = true })
        // Tapping outside the menu closes it; items follow CountryCode.entries in declaration
        // order, each rebuilt with the current selection.
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            CountryCode.entries.forEach { country ->
                DropdownMenuItem(
                    text = CountryCodeSelectorItemText(country, selectedCountryCode),
                    onClick = CountryCodeSelectorItemClick(onCountryCodeSelected, country, expanded),
                )
            }
        }
    }
}
