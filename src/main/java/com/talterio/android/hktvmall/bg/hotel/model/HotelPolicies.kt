/*
 * Serializable wrapper holding a nullable Policy under JSON key "Policy".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelPolicies(
    @SerialName("Policy") val policy: Policy?,
)
