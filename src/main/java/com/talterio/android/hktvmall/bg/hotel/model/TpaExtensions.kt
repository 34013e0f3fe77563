/*
 * Serializable wrapper that maps its one nullable NightlyRates value to the key "NightlyRates".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TpaExtensions(
    @SerialName("NightlyRates") val nightlyRates: NightlyRates?
)
