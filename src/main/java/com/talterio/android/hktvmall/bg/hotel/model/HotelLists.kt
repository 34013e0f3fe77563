/*
 * Wraps the decoded HotelList array of HotelItem entries.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null hotelList is distinct from an empty one.
 */
@Serializable
data class HotelLists(
    @SerialName("HotelList") val hotelList: List<HotelItem>?
)
