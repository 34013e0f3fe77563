package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

/**
 * One user's reaction to a review, question or answer, as read from and posted to the community
 * reactions endpoint. isActive false means the reaction has been taken back.
 */
@Serializable
data class UserReaction(
    val reaction: ReactionType?,
    val sourceId: String?,
    val source: UserActionType?,
    val isActive: Boolean?,
)
