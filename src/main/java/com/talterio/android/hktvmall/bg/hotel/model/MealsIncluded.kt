/*
 * Maps a meal-inclusion object with capitalized Breakfast, Lunch and Dinner keys onto three
 * nullable strings.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MealsIncluded(
    @SerialName("Breakfast")
    val breakfast: String?,
    @SerialName("Lunch")
    val lunch: String?,
    @SerialName("Dinner")
    val dinner: String?
)
