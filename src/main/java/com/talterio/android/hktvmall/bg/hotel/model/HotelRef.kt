/*
 * Holds one hotel reference decoded with kotlinx.serialization, mapping capitalised JSON keys onto
 * five code strings.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable, so each key may carry JSON null.
 */
@Serializable
data class HotelRef(
    @SerialName("HotelCode")
    val hotelCode: String?,
    @SerialName("ChainCode")
    val chainCode: String?,
    @SerialName("PrefCode")
    val prefCode: String?,
    @SerialName("Area1Code")
    val area1Code: String?,
    @SerialName("Area2Code")
    val area2Code: String?
)
