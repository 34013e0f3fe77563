package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hotel's code and name, read from the OTA keys HotelCode and HotelName.
 */
@Serializable
data class BasicPropertyInfo(
    @SerialName("HotelCode")
    val hotelCode: String?,
    @SerialName("HotelName")
    val hotelName: String?
)
