/*
 * Holds the data part of a recommendation response; an absent list decodes as null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.personalization.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizedProductRecommendationDataDto(
    val recommendations: List<PersonalizedProductRecommendationDto>?
)
