/*
 * Read-only bubble state; by default it starts loading, is not an ad, and has no bubble data yet.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

import com.talterio.android.hktvmall.bg.model.user.addtocartbubble.AddToCartBubbleData

data class AddToCartBubbleUiState(
    val isLoading: Boolean = true,
    val isAd: Boolean = false,

    val bubbleData: AddToCartBubbleData? = null,
)
