/*
 * Renders the hotel date-picker screen from a HotelDatePickerUiState and reports every user
 * interaction upward as a HotelDatePickerAction, holding no selection state of its own. The
 * calendar's selection changes and errors go out through onUIAction, and the parent is expected to
 * feed back a new uiState. The header and subtitle are rebuilt from that state on each
 * recomposition. An undismissable error dialog is layered over the calendar whenever the state
 * asks for it.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar.HotelBookingCalender
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.getPluralizedNightText
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.layout.BaseButtonContainerLayout
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelDatePickerUiState
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Composable
internal fun HotelDateSearchScreen(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    uiState: HotelDatePickerUiState,
    onUIAction: (HotelDatePickerAction) -> Unit,
) {
    val context = LocalContext.current

    // Recomputed on every recomposition from the current selection; it is 0 while either date is
    // missing, but is only shown once the selection is complete.
    val totalNights = calculateTotalNights(uiState.selection.startDate, uiState.selection.endDate).toLong()

    val title = stringResource(R.string.hotel_calendar_header)
    val subtitle =
        if (uiState.selection.hasCompleteSelection) {
            // The format string's {{nights}} and {{nightText}} placeholders are filled by plain
            // text replacement, so a 3-night stay puts "3" and the pluralized word for 3 into the
            // subtitle.
            stringResource(R.string.hotel_calendar_select_dates_format)
                .replace("{{nights}}", totalNights.toString())
                .replace("{{nightText}}", getPluralizedNightText(context, totalNights))
        } else {
            // With an incomplete selection the subtitle repeats the title text.
            stringResource(R.string.hotel_calendar_header)
        }
    val buttonEnabled = uiState.buttonEnabled

    // The confirm callback checks hasCompleteSelection on its own, so OnSearchClicked is not sent
    // for a partial selection even if buttonEnabled is true.
    BaseButtonContainerLayout(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        onCloseClick = { onUIAction(HotelDatePickerAction.OnCloseClicked) },
        onConfirmClick = { if (uiState.selection.hasCompleteSelection) onUIAction(HotelDatePickerAction.OnSearchClicked) },
        buttonEnabled = buttonEnabled,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The calendar receives no selection from uiState; it reports each new selection
            // through OnSelectionChanged and any error through OnErrorShown.
            HotelBookingCalender(
                modifier = Modifier.fillMaxSize(),
                onSelectionChanged = { newSelection ->
                    onUIAction(HotelDatePickerAction.OnSelectionChanged(newSelection))
                },
                onError = { onUIAction(HotelDatePickerAction.OnErrorShown) },
            )
        }

        // Shown for as long as the state flag stays true, so the parent must clear it after
        // OnErrorDismissed for the dialog to go away.
        if (uiState.showErrorDialog) {
            Box(Modifier.fillMaxSize())

            val errorTitle = stringResource(R.string.hotel_calendar_max_stay_error_title)
            val errorMessage = stringResource(R.string.hotel_calendar_max_stay_error_message)
            HotelErrorDialog(
                title = errorTitle,
                subtitle = errorMessage,
                onDismiss = { onUIAction(HotelDatePickerAction.OnErrorDismissed) },
            )
        }
    }
}

/**
 * Calculate the total number of nights between search dates
 */
private fun calculateTotalNights(startDate: LocalDate?, endDate: LocalDate?): Int {
    // A missing date gives 0 rather than failing.
    if (startDate == null || endDate == null) return 0
    // A reversed range also gives 0, so the count is never negative.
    if (endDate.isBefore(startDate)) return 0

    // Counts calendar-day boundaries, so a start four days before the end gives 4, and the same
    // day gives 0.
    return ChronoUnit.DAYS.between(startDate, endDate).toInt()
}

@Composable
private fun HotelErrorDialog(
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
) {
    // With back press and outside clicks disabled and an empty onDismissRequest, the button is the
    // only way out of this dialog.
    Dialog(
        onDismissRequest = {},
        properties =
            DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
        ) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(title, color = AppColor.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = AppColor.textSecondary, fontSize = 14.sp)
                // The click handler is built from onDismiss rather than calling it directly.
                TextButton(
                    onClick = HotelErrorDialogDismissClick(onDismiss),
                    modifier = Modifier.align(Alignment.End),
                ) {
                    Text(stringResource(R.string.hotel_search_btn_confirm), color = AppColor.green0)
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun HotelErrorDialogPreview() {
    // Uses fixed sample strings and a no-op dismiss, so the dialog can be viewed without a view
    // model.
    HotelErrorDialog(
        title = "haha 60 days",
        subtitle = "haha this is subtitle",
        onDismiss = {},
    )
}
