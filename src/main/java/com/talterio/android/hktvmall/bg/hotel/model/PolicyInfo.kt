/*
 * Carries check-in and check-out times as unparsed nullable strings, mapped from the capitalized
 * JSON keys.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PolicyInfo(
    @SerialName(value = "CheckInTime")
    val checkInTime: String?,
    @SerialName(value = "CheckOutTime")
    val checkOutTime: String?
)
