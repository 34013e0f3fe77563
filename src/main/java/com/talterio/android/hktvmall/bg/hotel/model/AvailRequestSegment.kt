/*
 * Groups the parts of one availability request segment for kotlinx.serialization: stay dates, rate
 * plan candidates, room stay candidates and hotel search criteria, each nullable.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property dateRange maps to the key StayDateRange, so its Kotlin and serialized names differ.
 */
@Serializable
data class AvailRequestSegment(
    @SerialName("StayDateRange")
    val dateRange: StayDateRange?,
    @SerialName("RatePlanCandidates")
    val ratePlanCandidates: com.talterio.android.hktvmall.bg.hotel.model.RatePlanCandidates?,
    @SerialName("RoomStayCandidates")
    val roomStayCandidates: com.talterio.android.hktvmall.bg.hotel.model.RoomStayCandidates?,
    @SerialName("HotelSearchCriteria")
    val hotelSearchCriteria: HotelSearchCriteria?
)
