/*
 * Response payload in which every field may be null; the language ID is a plain String, unlike the
 * request's PrimaryLangID type.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelAutoCompleteResponseBody(
    @SerialName("EchoToken") val echoToken: String?,
    @SerialName("PrimaryLangID") val primaryLangID: String?,
    @SerialName("SuggestionList") val suggestionList: HotelSuggestionList?
)
