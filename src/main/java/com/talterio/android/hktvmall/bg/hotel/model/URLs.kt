/*
 * Serializable wrapper for one nullable string stored under the key "URL".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class URLs(
    @SerialName("URL") val url: String?
)
