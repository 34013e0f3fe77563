/*
 * Pairs a room type code and rate plan code with their Rates from JSON, and each field accepts
 * null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomRate(
    @SerialName("RoomTypeCode")
    val roomTypeCode: String?,
    @SerialName("RatePlanCode")
    val ratePlanCode: String?,
    @SerialName("Rates")
    val rates: Rates?
)
