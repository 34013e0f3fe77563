/*
 * Carries the "RebatePercent" JSON value as a nullable string, unparsed as a number.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoomMallDollarRebate(
    @SerialName("RebatePercent")
    val rebatePercent: String?
)
