/*
 * Wraps the payload found under the JSON key CNC_AreaListRS; body may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelAutoCompleteResponse(
    @SerialName("CNC_AreaListRS") val body: HotelAutoCompleteResponseBody?
)
