/*
 * Wraps a single nullable Name under the JSON key Name.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Names(
    @SerialName("Name")
    val name: Name?
)
