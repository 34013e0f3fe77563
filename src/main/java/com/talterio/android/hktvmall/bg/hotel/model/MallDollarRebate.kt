package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The mall dollar rebate of a listed hotel, as a percent string.
 */
@Serializable
data class MallDollarRebate(
    @SerialName("RebatePercent")
    val rebatePercent: String?
)
