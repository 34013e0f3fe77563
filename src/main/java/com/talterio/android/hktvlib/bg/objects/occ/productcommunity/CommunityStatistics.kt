/*
 * Serializable statistics record carrying a single like count, which may be null.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class CommunityStatistics(
    val likeCount: Int?
)
