/*
 * Wraps a HotelSystemPosSource as the single field serialized under the JSON key Source.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class HotelSystemPosInfo(
    @SerialName("Source")
    val source: HotelSystemPosSource
)
