/*
 * Groups one trip's orders under the date range shown for them.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderTripInfo(
    val dateRange: HotelOrderTripDateRange,
    val orders: List<HotelOrder>,
)
