/*
 * Groups a hotel's name, address, check-in and check-out date-times, night count and contact
 * details into one display model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import java.time.LocalDateTime

data class HotelInfoDisplayModel(
    val hotelName: String,
    val displayAddress: String,
    val checkInDateTime: LocalDateTime,
    val checkOutDateTime: LocalDateTime,
    val nights: Int,
    val contactInfo: HotelContactInfoDisplayModel,
)
