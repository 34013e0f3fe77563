/*
 * Serializable wrapper that nests ReactionData under a nullable data field.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity

import kotlinx.serialization.Serializable

@Serializable
data class UserActionsResponse(
    val data: ReactionData?
)
