/*
 * Wraps the hotel details query so that kotlinx.serialization writes it under one top-level key,
 * OTA_HotelDescriptiveInfoRQ.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetHotelDetailsRequest(
    @SerialName("OTA_HotelDescriptiveInfoRQ")
    val query: GetHotelDetailsRequestQuery
)
