/*
 * Wraps an optional list of Criterion objects read from the JSON key "Criterion".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelSearchCriteria(
    @SerialName("Criterion")
    val criterion: List<Criterion>?
)
