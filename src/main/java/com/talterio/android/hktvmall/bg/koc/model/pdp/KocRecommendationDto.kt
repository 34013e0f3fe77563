/*
 * Pairs an optional header with an optional list of recommended posts.
 */
package com.talterio.android.hktvmall.bg.koc.model.pdp

import kotlinx.serialization.Serializable

@Serializable
data class KocRecommendationDto(
    val posts: List<KocRecommendation>?,
    val header: KocRecommendationHeader?
)
