/*
 * Top-level autocomplete request body that nests its required query object under the JSON key
 * CNC_AreaListRQ.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelAutoCompleteRequest(
    @SerialName("CNC_AreaListRQ")
    val requestQuery: HotelAutoCompleteRequestQuery
)
