package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of the room availability and pricing endpoint: the OTA availability body. */
@Serializable
data class GetRoomAvailabilityAndPricingResponse(
    @SerialName("OTA_HotelAvailRS")
    val otaHotelAvailRS: OTAHotelAvailRS? = null,
)
