/*
 * Holds one hotel booking's order code, status, hotel name, check-in and check-out date strings
 * and rebate figures; every property may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.OrderStatus
import kotlinx.serialization.Serializable

@Serializable
data class OrderBooking(
    val orderCode: String?,
    val status: OrderStatus?,
    val hotelName: String?,
    val checkInDate: String?,
    val checkOutDate: String?,
    val rebatePercentage: Double?,
    val rebateTotal: Double?
)
