package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** A hotel on the user's wish list. */
@Serializable
data class HotelWishListHotel(
    val hotelCode: String? = null,
)
