package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.formatDateRangeForRecord
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.toPaxInfoString
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Recent searches: header with "clear all", one row per record (destination, dates, guests), and
 * a show more / show less link when the list is longer than its collapsed size.
 */
@Composable
internal fun SearchRecordsSection(
    searchRecords: List<HotelSearchRecord>,
    shouldShowExpandButton: Boolean,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    onClickClearAll: () -> Unit,
    onClickRecordItem: (HotelSearchRecord) -> Unit,
) {
    val locale = LocalConfiguration.current.locales[0]
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.hotel_destination_recent_searches_header),
                modifier = Modifier.weight(1f),
                color = AppColor.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                stringResource(R.string.hotel_destination_clear_all),
                modifier = Modifier.clickableNoRipple(onClick = onClickClearAll),
                color = AppColor.green0,
                fontSize = 14.sp,
            )
        }
        searchRecords.forEach { record ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple { onClickRecordItem(record) }
                    .padding(vertical = 4.dp),
            ) {
                Text(record.destination.name.orEmpty(), color = AppColor.textPrimary, fontSize = 14.sp)
                Text(
                    formatDateRangeForRecord(record.dateData.startDate, record.dateData.endDate) + " · " +
                        record.paxData.toPaxInfoString(locale),
                    color = AppColor.textSecondary,
                    fontSize = 12.sp,
                )
            }
        }
        if (shouldShowExpandButton) {
            Text(
                stringResource(if (isExpanded) R.string.hotel_destination_show_less else R.string.hotel_destination_show_more),
                modifier = Modifier.clickableNoRipple(onClick = onToggleExpand),
                color = AppColor.green0,
                fontSize = 14.sp,
            )
        }
    }
}

/** Popular destinations as tappable chips under their header. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PopularDestinationsSection(
    popularDestinations: List<HotelDestinationData>,
    onClickPopularDestination: (HotelDestinationData) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(R.string.hotel_destination_popular_header),
            color = AppColor.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            popularDestinations.forEach { destination ->
                Text(
                    destination.name.orEmpty(),
                    modifier = Modifier
                        .border(1.dp, AppColor.strokePrimary, RoundedCornerShape(16.dp))
                        .clickableNoRipple { onClickPopularDestination(destination) }
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    color = AppColor.textPrimary,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/** One autocomplete suggestion: its name and where it is. */
@Composable
internal fun SearchResultItem(
    data: HotelDestinationData,
    onClick: (HotelDestinationData) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableNoRipple { onClick(data) }
            .padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        Text(data.name.orEmpty(), color = AppColor.textPrimary, fontSize = 14.sp)
        val location = listOfNotNull(data.cityName, data.prefectureName).joinToString(", ")
        if (location.isNotEmpty()) {
            Text(location, color = AppColor.textSecondary, fontSize = 12.sp)
        }
    }
}
