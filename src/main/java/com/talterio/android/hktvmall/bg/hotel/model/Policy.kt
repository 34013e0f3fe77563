/*
 * Serializable wrapper holding a nullable PolicyInfo, read from the JSON key "PolicyInfo".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Policy(
    @SerialName(value = "PolicyInfo")
    val policyInfo: PolicyInfo?
)
