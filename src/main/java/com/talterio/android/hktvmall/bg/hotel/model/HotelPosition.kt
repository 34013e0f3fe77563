/*
 * Serializable hotel coordinates; latitude and longitude stay nullable strings, not numbers.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelPosition(@SerialName("Latitude") val latitude: String?, @SerialName("Longitude") val longitude: String?)
