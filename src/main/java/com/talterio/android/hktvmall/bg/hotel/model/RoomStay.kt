/*
 * Groups a stay's room types, rate plans, room rates and property info, mapped to PascalCase keys
 * by kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomStay(
    @SerialName("RoomTypes")
    val roomTypes: RoomTypes?,
    @SerialName("RatePlans")
    val ratePlans: RatePlans?,
    @SerialName("RoomRates")
    val roomRates: RoomRates?,
    @SerialName("BasicPropertyInfo")
    val basicPropertyInfo: BasicPropertyInfo?
)
