/*
 * Lays out the guest name editing screen from EditGuestInfoUiState and sends every user event back
 * as an EditGuestInfoAction. Text edits, back and save all go through onAction, and the fields
 * show only what the state holds. While isLoading is true, only the top bar and a centred spinner
 * are drawn. EditScreenTopBar and SaveButton are internal helpers that take plain values and
 * lambdas instead of the whole state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoAction
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoUiState
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Edits the guest's last and first name of a booking; Save is enabled by the view model and shows
 * a spinner while saving.
 */
@Composable
fun EditGuestNameScreen(
    modifier: Modifier = Modifier,
    uiState: EditGuestInfoUiState,
    onAction: (EditGuestInfoAction) -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        // The top bar is composed before the loading check, so back stays available while loading.
        EditScreenTopBar(stringResource(R.string.hotel_edit_guest_title)) { onAction(EditGuestInfoAction.OnBackPressed) }
        // return@Column leaves only the Column lambda, so the fields, the error text and the Save
        // button are not composed while loading. The weighted Box fills the space below the bar.
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColor.green0)
            }
            return@Column
        }
        Column(
            modifier = Modifier.weight(1f).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The field is controlled: typing only sends OnLastNameChanged, and the shown text
            // changes only when uiState comes back with the new lastName. The first-name field
            // below works the same way.
            OutlinedTextField(
                value = uiState.lastName,
                onValueChange = { onAction(EditGuestInfoAction.OnLastNameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.hotel_edit_guest_last_name)) },
                singleLine = true,
            )
            OutlinedTextField(
                value = uiState.firstName,
                onValueChange = { onAction(EditGuestInfoAction.OnFirstNameChanged(it)) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.hotel_edit_guest_first_name)) },
                singleLine = true,
            )
            // No error line is drawn when errorMessage is null.
            uiState.errorMessage?.let { Text(it, color = Color.Red, fontSize = 12.sp) }
        }
        // Save sits outside the weighted column, so it stays pinned to the bottom of the screen.
        SaveButton(uiState.isSaveEnabled, uiState.isSaving) { onAction(EditGuestInfoAction.OnSaveClicked) }
    }
}

@Composable
internal fun EditScreenTopBar(title: String, onBack: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColor.textPrimary)
        }
        Text(
            title,
            modifier = Modifier.align(Alignment.Center),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
internal fun SaveButton(enabled: Boolean, isSaving: Boolean, onClick: () -> Unit) {
    // The button is disabled both when the state disallows saving and while a save runs, so extra
    // taps during a save send no further OnSaveClicked.
    Button(
        onClick = onClick,
        enabled = enabled && !isSaving,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
    ) {
        // While saving, a small white spinner replaces the label inside the button.
        if (isSaving) {
            CircularProgressIndicator(color = AppColor.white, strokeWidth = 2.dp, modifier = Modifier.padding(2.dp))
        } else {
            Text(stringResource(R.string.hotel_edit_guest_save), color = AppColor.white)
        }
    }
}
