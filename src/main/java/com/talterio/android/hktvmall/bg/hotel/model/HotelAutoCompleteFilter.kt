/*
 * Autocomplete filter whose keyword must be non-null and is serialized under the JSON key Keyword.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelAutoCompleteFilter(
    @SerialName("Keyword")
    val keyword: String
)
