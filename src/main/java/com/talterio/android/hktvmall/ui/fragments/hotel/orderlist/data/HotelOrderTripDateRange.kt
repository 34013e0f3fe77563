/*
 * Pairs the start and end of a trip, both kept in the header date format.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderTripDateRange(
    val startDate: HotelOrderHeaderDateRangeFormat,
    val endDate: HotelOrderHeaderDateRangeFormat,
)
