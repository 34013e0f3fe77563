/*
 * Draws one recent hotel search as a full-width tappable row. The destination name is on top, with
 * a secondary line of the formatted stay dates and the guest summary, which uses the device's
 * first locale.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.destination

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.formatDateRangeForRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.toPaxInfoString
import com.talterio.android.hktvmall.ui.theme.AppColor

/** One recent search: the destination, then its dates and guests. */
@Composable
fun HotelSearchRecordItem(
    modifier: Modifier = Modifier,
    record: HotelSearchRecord,
    onClick: (HotelSearchRecord) -> Unit,
) {
    // Only the first locale of the current configuration is used to word the guest summary.
    val locale = LocalConfiguration.current.locales[0]
    // fillMaxWidth makes the whole row, not just the text, receive the tap, which reports the
    // record itself.
    Column(modifier = modifier.fillMaxWidth().clickableNoRipple { onClick(record) }) {
        Text(record.destination.name.orEmpty(), color = AppColor.textPrimary, fontSize = 14.sp)
        // Dates and guests share one secondary line: the formatted start-to-end range, then " · ",
        // then the pax text.
        Text(
            formatDateRangeForRecord(record.dateData.startDate, record.dateData.endDate) + " · " +
                record.paxData.toPaxInfoString(locale),
            color = AppColor.textSecondary,
            fontSize = 12.sp,
        )
    }
}
