/*
 * Sealed set of bubble actions: Init with a nullable SKU and flash-sale flag, or a request to
 * fetch the next personal-price data.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble

sealed interface AddToCartBubbleUiAction {
    data class Init(
        val skuId: String?,
        val isFlashSaleRevamp: Boolean?,
    ) : AddToCartBubbleUiAction

    data object FetchNextPersonalPriceData : AddToCartBubbleUiAction
}
