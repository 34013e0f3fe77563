/*
 * Shows a birthday editing screen that reads the profile and pending birthday from
 * EditBirthdayViewModel, lets the user pick a year and month in an overlay picker, and submits the
 * choice. Picker results go to the view model through updateSelectedBirthday, and the confirm
 * button calls submitBirthdayUpdate. The updating, success and fail flags in uiState are turned
 * into one-shot callbacks to the host. After the success or fail callback the view model's flags
 * are reset, so each outcome is reported once per submission.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import android.app.Dialog
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.text.TextOnShape
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/*
 * Birthday update layout
 *
 * @param onUpdating Updating callback
 * @param onUpdateSuccess Update success callback
 * @param onUpdateFail Update fail callback
 * @param modifier [Modifier]
 * @param viewModel [EditBirthdayViewModel]
 */
@Composable
fun EditBirthdayLayout(
    onUpdating: () -> Unit,
    onUpdateSuccess: () -> Unit,
    onUpdateFail: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: EditBirthdayViewModel
) {
    val context = LocalContext.current
    val localFocusManager = LocalFocusManager.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops observing the view model while it is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val currentUserProfile by viewModel.currentUserProfile.collectAsStateWithLifecycle()
    val birthday = uiState.birthday
    // Both values are remembered, so they are computed once for as long as this composable stays
    // in composition and are not recomputed on recomposition.
    val currentYear = remember { Calendar.getInstance().get(Calendar.YEAR) }
    // Calendar.MONTH is zero-based, so one is added to get the 1 to 12 range used by the picker's
    // month list; January gives 0 + 1 = 1.
    val currentMonth = remember { Calendar.getInstance().get(Calendar.MONTH) + 1 }
    // The button is enabled only when a birthday is selected and its time differs from the
    // profile's stored birthday; if no profile or stored birthday is loaded, any selected birthday
    // enables it.
    val btnEnabled = birthday != null && birthday.time != currentUserProfile?.info?.birthday?.time

    // React to observable state changes
    if (uiState.isUpdatingBirthday) {
        // A LaunchedEffect keyed on Unit runs once when the flag turns true and this block enters
        // composition; it does not rerun on later recompositions while the flag stays true.
        LaunchedEffect(Unit) {
            onUpdating()
        }
    }
    if (uiState.isUpdateBirthdaySuccess) {
        LaunchedEffect(Unit) {
            // The callback runs first and the reset follows, which clears the flag so this effect
            // leaves composition and can fire again on a later success.
            onUpdateSuccess()
            viewModel.resetUpdateBirthdayState()
        }
    }
    if (uiState.isUpdateBirthdayFail) {
        LaunchedEffect(Unit) {
            // This follows the same order as the success case: notify the host, then reset the
            // state so the failure is reported once.
            onUpdateFail()
            viewModel.resetUpdateBirthdayState()
        }
    }

    // Define remember variables.
    var isBirthdayPickerShown by remember { mutableStateOf(false) }

    // UI
    Box(modifier = modifier) {
        // This column fills the Box, and the picker declared later in the same Box is drawn on top
        // of it.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Content
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // Description text
                Text(
                    text = stringResource(id = R.string.edit_birthday_disclaimer),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    color = Color(0xFF575757)
                )

                Spacer(modifier = Modifier.height(16.dp))
                // Label text
                Text(
                    text = stringResource(id = R.string.edit_birthday_label),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    color = Color(0xFF1C1C25)
                )

                Spacer(modifier = Modifier.height(8.dp))
                // Birthday text field
                Dialog(context)
                Row(
                    modifier = Modifier
                        .clickableNoRipple {
                            // Tapping anywhere in the bordered row opens the picker overlay, which
                            // stays shown until its onDisappear resets this flag.
                            isBirthdayPickerShown = true
                        }
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = Color(0xFFD8DADC),
                            shape = RoundedCornerShape(12.dp)
                        )
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Birthday text
                    if (birthday != null) {
                        Text(
                            text = EditBirthdayUtils.getBirthdayText(birthday),
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            color = Color(0xFF1C1C25)
                        )
                    }
                    // Birthday text placeholder
                    else {
                        Text(
                            text = stringResource(id = R.string.edit_birthday_placeholder),
                            fontSize = 16.sp,
                            lineHeight = 24.sp,
                            color = Color(0x4D1C1C25)
                        )
                    }

                    // The weighted spacer takes the leftover width, which pushes the calendar icon
                    // to the row's end whether the birthday text or the placeholder is shown.
                    Spacer(modifier = Modifier.weight(1f))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_schedule),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFF969696)
                    )
                }
            }
            // This weighted spacer pushes the divider and the confirm button to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))

            // Divider
            Divider(modifier = Modifier.fillMaxWidth(), thickness = 1.dp, color = colorResource(
                id = R.color.black).copy(alpha = 0.05f))

            // Bottom update button
            TextOnShape(
                text = stringResource(id = R.string.edit_phone_number_confirm_button),
                shape = RoundedCornerShape(12.dp),
                backgroundColor = colorResource(id = R.color.edit_phone_number_confirm_button_background),
                textColor = colorResource(id = R.color.white),
                paddingValues = PaddingValues(vertical = 12.dp, horizontal = 0.dp),
                modifier = Modifier
                    .clickableNoRipple(enabled = btnEnabled) {
                        // Clearing focus before submitting dismisses any focused input, then the
                        // confirm click is logged and the update is requested; the layout reacts
                        // to the outcome only through the uiState flags observed above.
                        localFocusManager.clearFocus()
                        EditBirthdayAnalytics.ClickConfirm.ping(context)
                        viewModel.submitBirthdayUpdate()
                    }
                    .alpha(if (btnEnabled) 1f else 0.3f)
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            )
        }
        // Birthday picker
        if (isBirthdayPickerShown) {
            // The year list runs from 1900 through the current year inclusive, so it holds
            // currentYear minus 1899 entries, all as strings.
            val years = remember {
                (1900..currentYear).map {
                    it.toString()
                }
            }
            val months = remember {
                (1..12).map {
                    it.toString()
                }
            }
            // Because remember has no keys and birthday is a plain captured value, this is
            // computed from the birthday at the moment the picker opens; with no birthday it
            // defaults to the current year.
            val selectedYear by remember {
                derivedStateOf {
                    birthday?.get(Calendar.YEAR)?.toString() ?: currentYear.toString()
                }
            }
            val selectedMonth by remember {
                derivedStateOf {
                    birthday?.let {
                        // The pattern "M" gives the month number without a leading zero, for
                        // example "3" for March, which matches the unpadded entries in months;
                        // Locale.ENGLISH keeps the digits in a fixed form.
                        SimpleDateFormat("M", Locale.ENGLISH).format(it.time)
                    } ?: currentMonth.toString()
                }
            }
            // The picker reports the chosen year and month as strings to the view model, and
            // closing it resets the shown flag so the overlay leaves composition.
            BirthdayPicker(
                years = years,
                selectedYear = selectedYear,
                months = months,
                selectedMonth = selectedMonth,
                onDone = { year, month ->
                    viewModel.updateSelectedBirthday(year, month)
                },
                onDisappear = { isBirthdayPickerShown = false },
                modifier = Modifier
                    .fillMaxSize()
            )
        }
    }
}
