/*
 * Serializable pair of following and blocking flags; either flag may be null.
 */
package com.talterio.android.hktvmall.bg.koc.model

import kotlinx.serialization.Serializable

@Serializable
data class KocFollowingStatus(
    val isFollowing: Boolean?,
    val isBlocking: Boolean?
)
