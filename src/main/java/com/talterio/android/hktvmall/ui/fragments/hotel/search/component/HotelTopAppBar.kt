/*
 * Draws the hotel search top bar: a back icon button, then a rounded box holding the stacked start
 * and end dates, a dropdown icon, a thin divider and the destination text. getDisplayTime formats
 * the dates and locationFormat builds the destination, both reading from TopAppBarUiState. Tapping
 * the bar calls onClick with no ripple, and the icon button calls onBack. The preview wraps a
 * shared lambda in AppTheme.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.LocaleUtils
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme
import java.util.Calendar
import java.util.Locale

@Composable
fun LayoutTopAppBar(
    uiState: TopAppBarUiState,
    onBack: () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color
) {
    // The caller's modifier is extended here, so its settings apply to the outer Row. Taps
    // anywhere on the row reach onClick, except on the icon button, which handles its own clicks.
    val clickModifier = modifier.clickableNoRipple(onClick = { onClick() })

    Row(
        modifier = clickModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack, modifier = Modifier.size(24.dp)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_hotel_booking_search_result_expand_more),
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.width(11.dp))
        // weight(1f) makes this box fill the width left after the back button and spacer. The
        // background is set before the padding, so the padding falls inside the rounded fill.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .background(containerColor, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .weight(1f),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column {
                    Text(
                        text = getDisplayTime(uiState.hotelDateData.startDate),
                        style = TextStyle(
                            color = AppColor.textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        )
                    )
                    Text(
                        text = getDisplayTime(uiState.hotelDateData.endDate),
                        style = TextStyle(
                            color = AppColor.textSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily(Font(R.font.poppins_regular)),
                        )
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.ic_hotel_booking_search_result_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Color(0xFF8B8B8B)
                )
            }
            Spacer(modifier = Modifier.width(5.dp))
            VerticalDivider(
                modifier = Modifier.height(30.dp),
                thickness = 0.4.dp, color = Color(0xFF919EAB).copy(
                    alpha = 0.24f
                )
            )
            // An empty string is shown when neither city nor prefecture has text.
            Text(
                text = locationFormat(uiState),
                modifier = Modifier.padding(start = 8.dp, end = 0.dp, top = 4.dp, bottom = 4.dp),
                style = TextStyle(
                    color = AppColor.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                )
            )
        }
    }
}

@Composable
private fun getDisplayTime(time: Long): String {
    // Any exception while building the text makes the label an empty string instead of failing
    // composition.
    return runCatching {
        val isEn = LocaleUtils.isEnglish()
        // English uses Locale.ENGLISH so short month names come out in English. Other languages
        // use the device locale and show the month as a number.
        val locale = if (isEn) Locale.ENGLISH else Locale.getDefault()
        val bookingDate = Calendar.getInstance(locale).apply {
            timeInMillis = time
        }
        val monthString = if (isEn) {
            // getDisplayName may return null, so the month falls back to an empty string.
            bookingDate.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale) ?: ""
        } else {
            (bookingDate[Calendar.MONTH] + 1).toString()
        }

        // The app-bar date format gets the month text and the day of month. For 15 March that is
        // "Mar" and 15 in English, or "3" and 15 otherwise.
        stringResource(
            R.string.hotel_search_box_hint_date_format_appbar,
            monthString,
            bookingDate[Calendar.DAY_OF_MONTH]
        )
    }.getOrDefault("")
}

@Composable
private fun locationFormat(state: TopAppBarUiState?): String {
    // Null state or null fields are dropped, and names that are blank after trimming are filtered
    // out before joining. City "Osaka " with prefecture " " gives just "Osaka", with no separator.
    return listOfNotNull(
        state?.hotelDestination?.cityName, state?.hotelDestination?.prefectureName
    )
        .map(String::trim)
        .filter(String::isNotEmpty)
        .joinToString(
            separator = stringResource(id = R.string.hotel_search_separator)
        )
}

@Preview
@Composable
private fun Preview() {
    AppTheme(content = ComposableSingletons.HotelTopAppBarLambdas.topAppBarPreview)
}
