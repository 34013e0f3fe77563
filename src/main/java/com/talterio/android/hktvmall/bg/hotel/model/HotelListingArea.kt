/*
 * Holds one decoded listing area: nullable area codes paired with the hotel codes under them.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * HotelCode has no default and is non-null, so decoding fails when it is absent.
 */
@Serializable
data class HotelListingArea(
    @SerialName("PrefCode") val prefCode: String?,
    @SerialName("Area1Code") val area1Code: String?,
    @SerialName("Area2Code") val area2Code: String?,
    @SerialName("HotelCode") val hotelCodeList: List<String>
)
