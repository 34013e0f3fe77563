/*
 * Defines three tracking event payloads for the add-to-cart bubble, each sharing a list prefix,
 * mother SKU and mabsRefId; the ping functions join prefix and mother SKU as "<prefix>_<mother
 * sku>".
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking

import com.talterio.android.hktvlib.bg.objects.OCCProduct

interface AddToCartBubbleTracking {
    /**
     * Nullable, so a null prefix becomes the text "null" in that joined id, e.g. "null_123".
     */
    val itemListPrefix: String?
    val motherSkuId: String?
    val mabsRefId: String?

    data class ViewItemList(
        override val itemListPrefix: String?,
        override val motherSkuId: String?,
        override val mabsRefId: String?,
        val productList: List<OCCProduct>?
    ): AddToCartBubbleTracking

    /**
     * Carries one product, which is pinged at index 0 with quantity 1.
     */
    data class SelectItem(
        override val itemListPrefix: String?,
        override val motherSkuId: String?,
        override val mabsRefId: String?,
        val product: OCCProduct?
    ): AddToCartBubbleTracking

    data class AddItemToCart(
        override val itemListPrefix: String?,
        override val motherSkuId: String?,
        override val mabsRefId: String?,
        val product: OCCProduct?
    ): AddToCartBubbleTracking

}
