/*
 * Nests the requester under the JSON key RequestorId, though the Kotlin property is named id.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class HotelSystemPosSource(
    @SerialName("RequestorId")
    val id: HotelSystemPosRequesterId
)
