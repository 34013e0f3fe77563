/*
 * One recommendation group with a name, a category and product strings, all nullable.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.personalization.model

import kotlinx.serialization.Serializable

@Serializable
data class PersonalizedProductRecommendationDto(
    val name: String?,
    val products: List<String>?,
    val category: String?
)
