/*
 * Holds one room's details, mapped from capitalized serial names.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so default decoding requires every key, though values may be null.
 */
@Serializable
data class RoomDescription(
    @SerialName("Name")
    val name: String?,
    @SerialName("Text")
    val text: String?,
    @SerialName("RoomType")
    val roomType: RoomTypeDetails?,
    @SerialName("RoomFacilities")
    val roomFacilities: List<RoomFacilities>?,
    @SerialName("SmokingOrNonSmoking")
    val smokingOrNonSmoking: String?,
    @SerialName("ImageURL")
    val imageURL: List<String>?
)
