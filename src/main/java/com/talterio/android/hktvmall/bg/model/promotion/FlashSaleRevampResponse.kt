/*
 * Serializable response wrapper pairing a nullable status string with a flash sale payload.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleRevampResponse(
    val status: String?,
    val data: FlashSaleRevampResponseObject?
)
