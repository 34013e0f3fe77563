/*
 * Holds one page of reviews decoded with kotlinx.serialization; the review list and its pagination
 * may each be null.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.review

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.CommunityPagination
import kotlinx.serialization.Serializable

@Serializable
data class ReviewsResponse(
    val data: List<Review>?,
    val pagination: CommunityPagination?
)
