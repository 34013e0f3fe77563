/*
 * Holds a nullable guest room list, read from and written to the JSON key GuestRoom.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GuestRooms(
    @SerialName("GuestRoom")
    val guestRoom: List<GuestRoom>?
)
