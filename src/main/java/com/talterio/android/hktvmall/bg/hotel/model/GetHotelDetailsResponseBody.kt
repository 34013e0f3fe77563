/*
 * Holds a hotel details reply decoded from JSON, mapping the keys EchoToken, PrimaryLangID and
 * HotelDescriptiveContents onto nullable properties.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetHotelDetailsResponseBody(
    @SerialName("EchoToken")
    val echoToken: String?,
    @SerialName("PrimaryLangID")
    val primaryLangID: PrimaryLangID?,
    @SerialName("HotelDescriptiveContents")
    val hotelDescriptiveContents: HotelDescriptiveContents?
)
