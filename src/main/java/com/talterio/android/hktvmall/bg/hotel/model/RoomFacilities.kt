package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The room facilities of each category, by facility code; a category may be null.
 */
@Serializable
data class RoomFacilities(
    @SerialName("General")
    val general: List<Facility>?,
    @SerialName("Bedroom")
    val bedroom: List<Facility>?,
    @SerialName("Bathroom")
    val bathroom: List<Facility>?,
    @SerialName("Kitchen")
    val kitchen: List<Facility>?,
    @SerialName("LivingArea")
    val livingArea: List<Facility>?,
    @SerialName("MediaTechnology")
    val mediaTechnology: List<Facility>?
)
