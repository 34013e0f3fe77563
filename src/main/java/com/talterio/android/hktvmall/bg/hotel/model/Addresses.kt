/*
 * Wraps one nullable Address under the serialized key Address.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Addresses(
    @SerialName("Address")
    val address: Address?
)
