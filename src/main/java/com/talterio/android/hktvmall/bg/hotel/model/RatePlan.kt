package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A room package: its code and name, the meals it includes and its cancellation terms.
 */
@Serializable
data class RatePlan(
    @SerialName("RatePlanCode")
    val ratePlanCode: String?,
    @SerialName("RatePlanName")
    val ratePlanName: String?,
    @SerialName("RatePlanDescription")
    val ratePlanDescription: RatePlanDescription?,
    @SerialName("MealsIncluded")
    val mealsIncluded: MealsIncluded?
)
