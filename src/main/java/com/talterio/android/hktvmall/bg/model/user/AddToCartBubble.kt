/*
 * Serializable model pairing a product code with suggested product codes.
 */
package com.talterio.android.hktvmall.bg.model.user

import kotlinx.serialization.Serializable

@Serializable
data class AddToCartBubble(
    val productCode: String?,
    val suggestedProductCodeList: List<String>?
)
