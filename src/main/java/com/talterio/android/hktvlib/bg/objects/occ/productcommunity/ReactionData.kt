/*
 * Serializable pairing of a nullable reaction list with nullable community user details.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class ReactionData(
    val reactions: List<UserReaction>?,
    val user: CommunityUserInfo?,
)
