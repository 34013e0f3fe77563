package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable request body for List Hotel API
 */
@Serializable
data class ListHotelRequestQuery(
    @SerialName("EchoToken")
    val echoToken: String,

    @SerialName("PrimaryLangID")
    val primaryLangID: PrimaryLangID,

    @SerialName("POS")
    val pos: HotelSystemPosInfo,

    @SerialName("Area")
    val area: HotelListingArea?,

    @SerialName("Filter")
    val filter: HotelListingFilter?,
)
