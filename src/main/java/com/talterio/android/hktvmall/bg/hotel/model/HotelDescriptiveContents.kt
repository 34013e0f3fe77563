/*
 * Wraps the list of hotel entries found under the HotelDescriptiveContent key; the list itself may
 * be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelDescriptiveContents (
    @SerialName("HotelDescriptiveContent") val hotelDescriptiveContent: List<HotelDescriptiveContent>?
)
