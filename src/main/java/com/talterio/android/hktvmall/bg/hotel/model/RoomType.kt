/*
 * Maps one room type entry, nesting its description and occupancy objects.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NumberOfUnits stays text, so parse it before any counting.
 */
@Serializable
data class RoomType(
    @SerialName("RoomTypeCode") val roomTypeCode: String?,
    @SerialName("NumberOfUnits") val numberOfUnits: String?,
    @SerialName("RoomDescription") val roomDescription: RoomDescription?,
    @SerialName("Occupancy") val occupancy: Occupancy?
)
