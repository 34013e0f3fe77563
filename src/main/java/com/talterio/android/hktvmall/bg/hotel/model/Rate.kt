package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The total price of a room rate, with its nightly breakdown in the TPA extensions.
 */
@Serializable
data class Rate(
    @SerialName("Total")
    val total: Total?,
    @SerialName("TPA_Extensions")
    val tpaExtensions: TpaExtensions?
)
