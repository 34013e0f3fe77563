@file:JvmName("AddToCartBubbleTrackingKt")

package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Returns null and sends nothing when context is null. String templates write a null prefix or sku
 * as "null", e.g. "null_123".
 */
fun pingSelectItem(context: Context?, selectItem: AddToCartBubbleTracking.SelectItem): Unit? = context?.let {
    // Bubble taps send index 0 and quantity 1; the "<prefix>_<mother sku>" id takes precedence
    // as the list name.
    KafkaUtils.pingSelectItem(
        it,
        selectItem.product,
        0,
        "",
        1,
        "${selectItem.itemListPrefix}_${selectItem.motherSkuId}",
        true,
        selectItem.itemListPrefix,
        null,
        selectItem.mabsRefId
    )
}

/**
 * Sends with the list index in use and no recommendation, KOC post or street; the
 * "<prefix>_<mother sku>" id takes precedence as the list name.
 */
fun pingViewItemList(context: Context?, viewItemList: AddToCartBubbleTracking.ViewItemList): Unit? = context?.let {
    KafkaUtils.pingViewItemList(
        it,
        viewItemList.productList,
        0,
        true,
        "",
        viewItemList.itemListPrefix,
        "",
        "",
        "${viewItemList.itemListPrefix}_${viewItemList.motherSkuId}",
        true,
        viewItemList.mabsRefId
    )
}

/**
 * Index 0, no recommendation id and quantity 1 are sent as fixed values, not the real cart state.
 */
fun pingAddToCart(context: Context?, addItemToCart: AddToCartBubbleTracking.AddItemToCart): Unit? = context?.let {
    KafkaUtils.pingAddToCart(
        it,
        addItemToCart.product,
        0,
        "",
        1,
        "${addItemToCart.itemListPrefix}_${addItemToCart.motherSkuId}",
        addItemToCart.mabsRefId
        )
}
