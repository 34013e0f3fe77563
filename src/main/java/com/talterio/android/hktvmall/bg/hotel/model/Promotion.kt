/*
 * Serializable promotion with a free-form type and nullable discount; JSON keys match the property
 * names.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
data class Promotion(
    val type: String?,
    val discount: Double?
)
