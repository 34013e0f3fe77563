/*
 * Holds the hotel details request body: an echo token, the language, point-of-sale info and the
 * hotels to describe, each under its SerialName key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the four fields is nullable or has a default, so decoding fails if any key is missing.
 */
@Serializable
data class GetHotelDetailsRequestQuery(
    @SerialName("EchoToken")
    val echoToken: String,
    @SerialName("PrimaryLangID")
    val primaryLangID: PrimaryLangID,
    @SerialName("POS")
    val pos: HotelSystemPosInfo,
    @SerialName("HotelDescriptiveInfos")
    val hotelDescriptiveInfos: HotelDescriptiveInfos
)
