/*
 * Deserializes a person's name from the GivenName and Surname keys, and either part may be null.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Name(
    @SerialName("GivenName")
    val givenName: String?,
    @SerialName("Surname")
    val surname: String?
)
