/*
 * Decodes a breakfast-meal record with kotlinx.serialization, mapping capitalized JSON keys onto
 * properties that all accept null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Opening-hours dates and times stay raw strings, unparsed and unchecked; AdultChild decodes to a
 * MealAdultChild list.
 */
@Serializable
data class HotelMealBreakfast(
    @SerialName("Provide")
    val provide: String?,
    @SerialName("Type")
    val type: String?,
    @SerialName("Style")
    val style: String?,
    @SerialName("OpeningHoursDateFrom")
    val openingHoursDateFrom: String?,
    @SerialName("OpeningHoursDateTo")
    val openingHoursDateTo: String?,
    @SerialName("OpeningHoursTimeFrom")
    val openingHoursTimeFrom: String?,
    @SerialName("OpeningHoursTimeTo")
    val openingHoursTimeTo: String?,
    @SerialName("AdultChild")
    val adultChild: List<MealAdultChild>?
)
