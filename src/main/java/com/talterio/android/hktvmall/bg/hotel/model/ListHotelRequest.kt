package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable request body for List Hotel API
 */
@Serializable
data class ListHotelRequest(
    @SerialName("CNC_HotelListRQ")
    val query: ListHotelRequestQuery,
)
