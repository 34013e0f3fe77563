/*
 * Serializable request body whose property names serve unchanged as JSON keys; only the two area
 * codes may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class HotelWishListAddRequest(
        val hotelCode: String,
        val prefCode: String,
        val prefName: String,
        val area1Code: String?,
        val area2Code: String?
)
