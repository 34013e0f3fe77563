/*
 * Serializable wrapper holding one nullable RoomType, read from the "RoomType" key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomTypes(
    @SerialName("RoomType")
    val roomType: RoomType?,
)
