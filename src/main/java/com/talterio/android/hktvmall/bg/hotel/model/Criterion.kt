/*
 * Serializable wrapper that maps the "HotelRef" key to a nullable hotelRef.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Criterion(
    @SerialName("HotelRef")
    val hotelRef: HotelRef?
)
