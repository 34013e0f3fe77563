/*
 * Serializable request body whose SerialName keys set the JSON field names; only Filter may be
 * null, so the other three must be supplied.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelAutoCompleteRequestQuery(
    @SerialName("EchoToken") val echoToken: String,
    @SerialName("PrimaryLangID") val primaryLangID: PrimaryLangID,
    @SerialName("POS") val pos: HotelSystemPosInfo,
    @SerialName("Filter") val filter: HotelAutoCompleteFilter?
)
