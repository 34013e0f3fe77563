/*
 * Serializable holder that maps the "Code" key to a nullable integer code.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Facility(
    @SerialName("Code")
    val code: Int?
)
