/*
 * Models the hotel details reply, whose content sits under the OTA_HotelDescriptiveInfoRS key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body is nullable, so a JSON null decodes and callers must check for it.
 */
@Serializable
data class GetHotelDetailsResponse(
    @SerialName("OTA_HotelDescriptiveInfoRS")
    val body: GetHotelDetailsResponseBody?
)
