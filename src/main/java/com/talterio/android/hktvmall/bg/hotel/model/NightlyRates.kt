/*
 * Wraps the NightlyRateNet array as a nullable list of NightlyRateNet entries.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NightlyRates(
    @SerialName("NightlyRateNet")
    val nightlyRateNet: List<NightlyRateNet>?
)
