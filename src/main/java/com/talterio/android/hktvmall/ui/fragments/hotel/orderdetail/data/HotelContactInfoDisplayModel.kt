/*
 * Pairs a hotel's email and phone number, either possibly null, for display.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class HotelContactInfoDisplayModel(
    val email: String?,
    val phoneNumber: String?,
)
