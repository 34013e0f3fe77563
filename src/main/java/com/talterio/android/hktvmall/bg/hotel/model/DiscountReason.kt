/*
 * Serializable holder that maps the "Text" key to a nullable reason string.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DiscountReason(
    @SerialName("Text")
    val text: String?
)
