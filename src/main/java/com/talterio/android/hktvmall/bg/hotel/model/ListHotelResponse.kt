package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable response body for API: List Hotels
 */
@Serializable
data class ListHotelResponse(
    @SerialName("CNC_HotelListRS")
    val body: ListHotelResponseBody?,
)
