/*
 * Serializable pair of a nullable business id and a nullable saved flag.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import kotlinx.serialization.Serializable

@Serializable
data class SavedBusinessByStoreResponse(
    val businessId: String?,
    val saved: Boolean?
)
