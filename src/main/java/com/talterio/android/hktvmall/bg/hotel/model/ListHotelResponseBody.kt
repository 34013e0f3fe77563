package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The hotel list of one page and its paging counts.
 */
@Serializable
data class ListHotelResponseBody(
    @SerialName("EchoToken")
    val echoToken: String?,
    @SerialName("HotelList")
    val hotelList: HotelLists?,
    @SerialName("PageInfo")
    val pageInfo: PageInfo?
)
