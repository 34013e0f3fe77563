/*
 * Wraps the suggestion items found under the SuggestionListItem JSON key; the list may be null,
 * which differs from empty.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HotelSuggestionList(
    @SerialName("SuggestionListItem") val suggestionListItem: List<HotelSuggestionItem>?
)
