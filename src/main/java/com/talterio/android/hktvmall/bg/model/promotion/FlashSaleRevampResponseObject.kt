/*
 * Pairs a flash sale body with category code prefixes, given both as a list and as one string.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleRevampResponseObject(
    val catCodePrefixList: List<String>?,
    val catCodePrefix: String?,
    val data: FlashSaleRevampResponseBody?
)
