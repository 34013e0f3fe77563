package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review

import kotlinx.serialization.Serializable

/**
 * Review summary of one product: mean rating, number of reviews and the filters offered for them.
 */
@Serializable
data class ReviewStatus(
    val productCode: String?,
    val ratingMean: Double?,
    val count: Int?,
    val filter: List<Filter>?,
) {
    @Serializable
    data class Filter(
        val code: String?,
        val name: String?,
        val count: Int?,
    )
}
