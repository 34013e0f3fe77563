/*
 * Holds a hotel availability response read by kotlinx.serialization; RoomStays, Discount and
 * MallDollarRebate nest further types, while ExchangeRate stays text.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is nullable but has no default, so under default Json settings every key must
 * still appear, even if null.
 */
@Serializable
data class OTAHotelAvailRS(
    @SerialName("EchoToken")
    val echoToken: String?,
    @SerialName("PrimaryLangID")
    val primaryLangID: String?,
    @SerialName("RoomStays")
    val roomStays: RoomStays?,
    @SerialName("ExchangeRate")
    val exchangeRate: String?,
    @SerialName("Discount")
    val discount: RoomDiscount?,
    @SerialName("MallDollarRebate")
    val mallDollarRebate: RoomMallDollarRebate?
)
