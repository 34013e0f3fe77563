/*
 * Serializable result holding a nullable list of saved business ids, so null and empty stay
 * distinct.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class SavedBusinessResponse(
    val savedBusinessIds: List<String>?
)
