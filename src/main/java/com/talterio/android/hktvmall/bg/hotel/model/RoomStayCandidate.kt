/*
 * Describes a requested room stay: how many rooms, which room type code, adult and child counts,
 * and details for each child.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable but has no default, so kotlinx.serialization still expects each key to
 * be present unless the Json settings allow omitting it.
 */
@Serializable
data class RoomStayCandidate(
    @SerialName("RoomQuantity")
    val roomQuantity: Int?,
    @SerialName("RoomTypeCode")
    val roomTypeCode: String?,
    @SerialName("NumOfAdults")
    val numOfAdults: Int?,
    @SerialName("NumOfChildren")
    val numOfChildren: Int?,
    @SerialName("ChildrenDetail")
    val childrenDetail: List<ChildrenDetailDto>?
)
