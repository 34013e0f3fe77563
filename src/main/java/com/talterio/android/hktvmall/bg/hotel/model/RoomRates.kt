/*
 * Wraps one nullable RoomRate object read from the JSON key "RoomRate".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomRates(
    @SerialName("RoomRate")
    val roomRate: RoomRate?

)
