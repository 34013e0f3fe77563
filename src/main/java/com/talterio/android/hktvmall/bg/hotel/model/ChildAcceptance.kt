/*
 * Describes one child age band decoded with kotlinx.serialization from capitalized JSON keys, with
 * ages, flags and rate as nullable integers.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChildAcceptance(
    @SerialName("Name")
    val name: String?,
    @SerialName("MinAge")
    val minAge: Int?,
    @SerialName("MaxAge")
    val maxAge: Int?,
    @SerialName("IsRecept")
    val isRecept: Int?,
    @SerialName("IsAdultCharge")
    val isAdultCharge: Int?,
    @SerialName("PriceRate")
    val priceRate: Int?,
    @SerialName("Unit")
    val unit: Int?
) {
    /**
     * The empty companion gives extension functions a receiver.
     */
    companion object
}
