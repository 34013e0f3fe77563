package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The segments of an availability request, under the OTA key "AvailRequestSegment". */
@Serializable
data class AvailRequestSegments(
    @SerialName("AvailRequestSegment")
    val availRequestSegment: List<AvailRequestSegment>?
)
