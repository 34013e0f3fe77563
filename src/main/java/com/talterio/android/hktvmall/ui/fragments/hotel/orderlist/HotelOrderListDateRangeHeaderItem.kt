/*
 * Lazy-list item content for a trip's date range line; the order list screen adds one per trip,
 * right after the group's destination header or the previous trip's cards.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderGroup
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderTripInfo

/**
 * Emits the date range header for one trip of an order group.
 */
internal class HotelOrderListDateRangeHeaderItem(
    private val orderGroup: HotelOrderGroup,
    private val tripGroup: HotelOrderTripInfo
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The check reads orderGroup.trips, not tripGroup, so the header shows whenever the group
        // has any trip.
        if (orderGroup.trips.isNotEmpty()) {
            // Dates come from this trip's own range, so each trip of a group gets its own header
            // text.
            DateRangeHeader(
                startDate = tripGroup.dateRange.startDate,
                endDate = tripGroup.dateRange.endDate
            )
        }
    }
}
