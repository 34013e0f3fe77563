/*
 * Pairs a hotel details response with a room availability and pricing response; either may be
 * null, and kotlinx.serialization can encode or decode the pair.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import com.talterio.android.hktvmall.bg.hotel.model.GetHotelDetailsResponse
import com.talterio.android.hktvmall.bg.hotel.model.GetRoomAvailabilityAndPricingResponse

import kotlinx.serialization.Serializable

@Serializable
data class HotelOrderDetailsRawResponse(
    val detail: GetHotelDetailsResponse?,
    val availability: GetRoomAvailabilityAndPricingResponse?,
)
