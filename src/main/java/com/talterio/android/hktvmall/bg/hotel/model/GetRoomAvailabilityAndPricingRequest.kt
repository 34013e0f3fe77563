/*
 * Wraps the availability query so that it serializes under the single top-level key
 * OTA_HotelAvailRQ.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetRoomAvailabilityAndPricingRequest(
    @SerialName("OTA_HotelAvailRQ")
    val query: GetRoomAvailabilityAndPricingQuery?
)
