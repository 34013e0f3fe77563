/*
 * Holds a hotel's name and address; phone number and image URL may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class HotelVoucherInfo(
    val hotelName: String,
    val address: String,
    val phoneNumber: String?,
    val imageUrl: String?
)
