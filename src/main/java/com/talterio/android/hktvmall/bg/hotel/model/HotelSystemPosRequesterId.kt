/*
 * Pairs an ID string with a company name, serialized under the JSON keys ID and CompanyName.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class HotelSystemPosRequesterId(
    @SerialName("ID")
    val id: String,
    @SerialName("CompanyName")
    val companyName: HotelSystemPosCompanyName
)
