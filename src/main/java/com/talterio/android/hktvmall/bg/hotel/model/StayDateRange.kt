/*
 * Serializable holder for nullable start and end strings and an integer duration, each mapped to a
 * capitalized JSON key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StayDateRange(
    @SerialName("Start") val start: String?,
    @SerialName("End") val end: String?,
    @SerialName("Duration") val duration: Int?
)
