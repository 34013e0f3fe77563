package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * freeCancellation is "TRUE" in any letter case when the package can be cancelled for free.
 */
@Serializable
data class RatePlanDescription(
    @SerialName("FreeCancellation")
    val freeCancellation: String?,
    @SerialName("CancelPolices")
    val cancelPolices: CancelPolices?
)
