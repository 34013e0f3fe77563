/*
 * Holds the nullable GuestRooms value decoded from the "GuestRooms" key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class HotelFacilityInfo(
    @SerialName("GuestRooms")
    val guestRooms: GuestRooms?
)
