package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One breakfast charge row: type "4" is the adult row, the others apply to an age range.
 */
@Serializable
data class MealAdultChild(
    @SerialName("Type")
    val type: String?,
    @SerialName("MinAge")
    val minAge: String?,
    @SerialName("MaxAge")
    val maxAge: String?,
    @SerialName("Value")
    val value: String?
)
