package com.talterio.android.hktvmall.bg.model.user.addtocartbubble

import kotlinx.serialization.Serializable

// Add to Cart Bubble
@Serializable
data class AddToCartBubbleDto(
    val productCode: String?,
    val suggestedProductCodeList: List<String>?
)
