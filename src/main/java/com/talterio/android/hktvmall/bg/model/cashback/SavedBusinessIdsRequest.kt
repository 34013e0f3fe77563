/*
 * Serializable body carrying a non-null list of business id strings.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class SavedBusinessIdsRequest(
    val businessIds: List<String>
)
