/*
 * Reads an occupancy range from the JSON keys MaxOccupancy and MinOccupancy, keeping both as
 * nullable strings rather than numbers.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Occupancy(
    @SerialName("MaxOccupancy")
    val maxOccupancy: String?,
    @SerialName("MinOccupancy")
    val minOccupancy: String?
)
