/*
 * Holds a stay's schedule and size for display.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import java.time.LocalDateTime

data class BookingVoucherInfo(
    val checkInDate: LocalDateTime,
    val checkInTime: String,
    val checkOutDate: LocalDateTime,
    val checkOutTime: String,
    val nights: Int,
    val rooms: Int,
    val capacity: String
)
