/*
 * Holds one facility as a nullable integer read from the "Code" key.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class HotelFacility(
    @SerialName("Code")
    val code: Int?
)
