/*
 * Carries one code and value pair from the payload, both held as nullable strings.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomTypeDetails(
    @SerialName("Code") val code: String?,
    @SerialName("Value") val value: String?
)
