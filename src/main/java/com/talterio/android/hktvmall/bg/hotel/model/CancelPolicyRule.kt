/*
 * Holds one cancellation rule decoded with kotlinx.serialization, where each capitalized JSON key
 * maps to a nullable field.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CancelPolicyRule(
    @SerialName("Type")
    val type: String?,
    @SerialName("Percent")
    val percent: PercentType?,
    @SerialName("Value")
    val value: String?,
    @SerialName("FromDay")
    val fromDay: String?,
    @SerialName("Today")
    val toDay: String?,
) {
    /**
     * The empty companion gives extensions a receiver.
     */
    companion object
}
