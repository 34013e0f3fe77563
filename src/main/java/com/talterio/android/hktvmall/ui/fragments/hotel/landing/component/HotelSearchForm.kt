/*
 * Draws the hotel search form as a vertical list of tappable fields with an optional search button
 * below them. Each field shows its current value from the UI state, or a grey hint when there is
 * none. Tapping a field only calls the matching callback, so opening pickers and running the
 * search are left to the caller. Which fields appear, and in what order, comes only from
 * properties.displayFields.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.toCapacityString
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.toDateRangeString
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Hotel search form: the fields of properties.displayFields in their order (destination hidden
 * when the state says so), each opening its picker, then the search button when
 * properties.showSearchButton is set.
 */
@Composable
fun HotelSearchForm(
    state: HotelSearchFormUiState,
    modifier: Modifier = Modifier,
    properties: HotelSearchFormProperties = HotelSearchFormProperties(),
    onSearchClick: () -> Unit = HotelSearchFormNoOpSearchClick,
    onDestinationClick: () -> Unit = HotelSearchFormNoOpDestinationClick,
    onCalendarClick: () -> Unit = HotelSearchFormNoOpCalendarClick,
    onPaxClick: () -> Unit = HotelSearchFormNoOpPaxClick,
) {
    // Read once here so the date and capacity formatters below can be given a Context.
    val context = LocalContext.current
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A field listed twice in displayFields is drawn twice, and a field left out is not drawn
        // at all.
        properties.displayFields.forEach { field ->
            when (field) {
                // A hidden destination emits nothing, so spacedBy leaves no gap where it would
                // have been.
                HotelSearchFormField.Destination -> if (!state.isDestinationHidden) {
                    FormField(
                        text = state.hotelDestinationData?.name,
                        hint = stringResource(R.string.hotel_search_form_destination_hint),
                        onClick = onDestinationClick,
                    )
                }

                HotelSearchFormField.Date -> FormField(
                    text = state.hotelDateData?.toDateRangeString(context),
                    hint = stringResource(R.string.hotel_search_form_date_hint),
                    onClick = onCalendarClick,
                )

                // The pax field has an empty hint, so an empty capacity string shows as blank grey
                // text.
                HotelSearchFormField.Pax -> FormField(
                    text = state.hotelPaxData.toCapacityString(context),
                    hint = "",
                    onClick = onPaxClick,
                )
            }
        }
        // When this flag is false, the form is only the fields and onSearchClick is never called
        // from here.
        if (properties.showSearchButton) {
            Button(
                onClick = onSearchClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColor.green0),
                content = ComposableSingletonsHotelSearchFormKt.searchButtonLabel,
            )
        }
    }
}

/**
 * Shared box for every field. A null or empty text counts as missing and shows the hint in the
 * tertiary colour; any other text shows in the primary colour. The whole padded box is the tap
 * target and has no ripple.
 */
@Composable
private fun FormField(text: String?, hint: String, onClick: () -> Unit) {
    Text(
        text = if (text.isNullOrEmpty()) hint else text,
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, AppColor.strokePrimary, RoundedCornerShape(12.dp))
            .clickableNoRipple(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        color = if (text.isNullOrEmpty()) AppColor.textTertiary else AppColor.textPrimary,
        fontSize = 14.sp,
    )
}
