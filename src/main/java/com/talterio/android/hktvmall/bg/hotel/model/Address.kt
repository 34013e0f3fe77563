/*
 * Holds one postal address for kotlinx.serialization, with all four fields nullable strings.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is read from and written to the PascalCase key in its SerialName, such as
 * CityName.
 */
@Serializable
data class Address(
    @SerialName("AddressLine")
    val addressLine: String?,
    @SerialName("CityName")
    val cityName: String?,
    @SerialName("PostalCode")
    val postalCode: String?,
    @SerialName("CountryName")
    val countryName: String?
)
