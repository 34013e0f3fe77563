/*
 * Serializable ad payload holding an optional reference id and promoted SKU list.
 */
package com.talterio.android.hktvmall.bg.model.user.addtocartbubble

import kotlinx.serialization.Serializable

@Serializable
data class AddToCartBubbleAdsDto(
    val mabsRefId: String? = null,
    val promoSkus: List<String>? = listOf()
)
