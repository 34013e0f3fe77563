/*
 * Holds one hotel suggestion entry, decoding PascalCase JSON keys such as HotelCode and PrefName
 * into camelCase properties.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so an explicit JSON null for any key decodes without error.
 */
@Serializable
data class HotelSuggestionItem(
    @SerialName("Type") val type: String?,
    @SerialName("Name") val name: String?,
    @SerialName("HotelCode") val hotelCode: String?,
    @SerialName("PrefCode") val prefCode: String?,
    @SerialName("PrefName") val prefName: String?,
    @SerialName("Area1Code") val area1Code: String?,
    @SerialName("Area1Name") val area1Name: String?,
    @SerialName("Area2Code") val area2Code: String?,
    @SerialName("Area2Name") val area2Name: String?,
)
