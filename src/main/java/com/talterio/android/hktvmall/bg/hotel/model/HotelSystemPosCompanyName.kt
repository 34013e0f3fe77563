/*
 * Decodes one required Code string; a null Code fails deserialization.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelSystemPosCompanyName(
    @SerialName("Code") val code: String
)
