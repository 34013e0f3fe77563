/*
 * Serializable pair of nullable color strings, main and alt, decoded as given.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class ColorData(
    val main: String?,
    val alt: String?
)
