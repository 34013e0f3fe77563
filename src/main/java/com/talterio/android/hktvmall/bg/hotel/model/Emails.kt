/*
 * Serializable holder that maps the "Email" key to one nullable string.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Emails(
    @SerialName("Email")
    val email: String?
)
