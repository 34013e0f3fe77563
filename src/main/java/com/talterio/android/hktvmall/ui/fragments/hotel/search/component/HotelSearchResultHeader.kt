/*
 * Renders a one-row header for hotel search results, with a localized hotel count on the left and
 * a tappable sort control on the right. Each half takes weight 1f, so they split the width
 * equally, and the sort control is pushed to the end of its half. The icon tint, label text and
 * label color all come from one SortingUiStyle built from isSorting. Taps only call onSorting; no
 * state is kept here.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

@Composable
fun HotelSearchResultHeader(
    hotelCount: Int,
    isSorting: Boolean,
    onSorting: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
    ) {
        // Built from isSorting on each recomposition, so the control's look changes only when the
        // caller passes a different flag.
        val uiStyle = SortingUiStyle(isSorting)

        Text(
            text = stringResource(R.string.hotel_search_hotel_amount, hotelCount),
            style = TextStyle(
                color = AppColor.textSecondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
            modifier = Modifier.weight(1f),
        )

        Row(
            modifier = Modifier
                .weight(1f)
                .clickable { onSorting() },
            horizontalArrangement = Arrangement.End,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_hotel_booking_search_result_sorting),
                contentDescription = null,
                tint = uiStyle.iconTint,
            )

            Spacer(modifier = Modifier.width(4.dp))

            Text(
                text = stringResource(uiStyle.displaySortText),
                style = TextStyle(
                    color = uiStyle.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
        }
    }
}

@HotelCountPreviews
@Composable
private fun PreviewHotelSearchResultHeader() {
    MaterialTheme {
        HotelSearchResultHeader(
            modifier = Modifier.padding(horizontal = 16.dp),
            hotelCount = 2,
            isSorting = false,
            onSorting = {},
        )
    }
}

@Composable
private fun PreviewHotelSearchResultHeaderDefault() {
    MaterialTheme {
        // Padding comes from the wrapping Box on all sides, while the other preview passes
        // horizontal padding through modifier.
        Box(modifier = Modifier.padding(16.dp)) {
            HotelSearchResultHeader(
                hotelCount = 2,
                isSorting = false,
                onSorting = {},
            )
        }
    }
}
