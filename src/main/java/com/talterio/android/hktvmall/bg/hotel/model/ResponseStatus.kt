/*
 * Carries a serialized status code and message, each null when its key is missing.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResponseStatus(
    @SerialName("code")
    val code: String? = null,
    @SerialName("message")
    val message: String? = null
)
