/*
 * Serializable wrapper holding one nullable ContactInfo under serialized key "ContactInfo".
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelContactInfos(
    @SerialName("ContactInfo")
    val contactInfo: ContactInfo?,
)
