/*
 * Holds one hotel entry decoded with kotlinx.serialization, with each property bound to a
 * capitalised JSON key through @SerialName. Every property is nullable, so an explicit JSON null
 * decodes to null rather than failing.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nested HotelInfo object is decoded by its own serializer.
 */
@Serializable
data class HotelDescriptiveContent (
    @SerialName("HotelCode") val hotelCode: String?,
    @SerialName("HotelName") val hotelName: String?,
    @SerialName("TimeZone") val timeZone: String?,
    @SerialName("PrefCode") val prefCode: String?,
    @SerialName("PrefName") val prefName: String?,
    @SerialName("Area1Code") val area1Code: String?,
    @SerialName("Area1Name") val area1Name: String?,
    @SerialName("Area2Code") val area2Code: String?,
    @SerialName("Area2Name") val area2Name: String?,
    @SerialName("HotelInfo") val hotelInfo: HotelInfo?
)
