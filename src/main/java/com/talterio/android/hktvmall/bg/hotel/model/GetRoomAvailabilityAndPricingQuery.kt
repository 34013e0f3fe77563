/*
 * Describes the availability and pricing query: an echo token, language, point-of-sale info and
 * the requested segments, each under its JSON key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and has no default, so each one must still be passed when the query
 * is built.
 */
@Serializable
data class GetRoomAvailabilityAndPricingQuery(
    @SerialName("EchoToken")
    val echoToken: String?,
    @SerialName("PrimaryLangID")
    val primaryLangID: PrimaryLangID?,
    @SerialName("POS")
    val pos: HotelSystemPosInfo?,
    @SerialName("AvailRequestSegments")
    val availRequestSegments: AvailRequestSegments?
)
