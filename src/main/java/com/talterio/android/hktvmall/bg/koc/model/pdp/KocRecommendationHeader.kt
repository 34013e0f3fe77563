/*
 * Holds a header's colours, image URL and text as nullable strings for kotlinx.serialization.
 */
package com.talterio.android.hktvmall.bg.koc.model.pdp

import kotlinx.serialization.Serializable

@Serializable
data class KocRecommendationHeader(
    val bgColor: String?,
    val imageUrl: String?,
    val headerText: String?,
    val textColor: String?,
    val borderColor: String?,
)
