package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds one phone, not a list; either level may be null.
 */
@Serializable
data class Phones(
    @SerialName("Phone")
    val phone: Phone?
) {
    @Serializable
    data class Phone(
        @SerialName("PhoneNumber")
        val phoneNumber: String?
    )
}
