/*
 * Wraps the RoomStay array of a serialized payload and accepts a null list.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomStays(
    @SerialName("RoomStay") val roomStay: List<RoomStay>?
)
