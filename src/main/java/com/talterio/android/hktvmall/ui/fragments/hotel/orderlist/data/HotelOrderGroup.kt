/*
 * Pairs a destination name with its list of trip infos, kept in the given order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderGroup(
    val destination: String,
    val trips: List<HotelOrderTripInfo>
)
