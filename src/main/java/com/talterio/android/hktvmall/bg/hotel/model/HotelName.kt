/*
 * Decodes a hotel's short name from the HotelShortName key, accepting null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelName(
    @SerialName("HotelShortName") val hotelShortName: String?,
)
