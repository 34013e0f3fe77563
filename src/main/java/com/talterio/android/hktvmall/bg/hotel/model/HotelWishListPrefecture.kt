package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

/** A prefecture of the user's wish list with the number of wished hotels in it. */
@Serializable
data class HotelWishListPrefecture(
    val prefCode: String?,
    val prefName: String?,
    val count: Int?,
)
