@file:JvmName("AddToCartBubbleTrackingKt")

package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.tracking

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Returns null and sends nothing when context is null. String templates write a null prefix or sku
 * as "null", e.g. "null_123".
 */
fun pingSelectItem(context: Context?, selectItem: AddToCartBubbleTracking.SelectItem): Unit? = context?.let {
    // Bubble taps carry no search query, so length is 0 and position is fixed at 1.
    KafkaUtils.pingSelectItem(
        context = it,
        product = selectItem.product,
        queryLength = 0,
        query = "",
        productPosition = 1,
        searchId = "${selectItem.itemListPrefix}_${selectItem.motherSkuId}",
        isFromBubble = true,
        fromBubbleItemListName = selectItem.itemListPrefix,
        mabs = null,
        campaignId = selectItem.mabsRefId
    )
}

/**
 * Sends with isFromSearch true and empty query, bread and fl; mabsRefId goes in as mabs here, not
 * campaignId.
 */
fun pingViewItemList(context: Context?, viewItemList: AddToCartBubbleTracking.ViewItemList): Unit? = context?.let {
    KafkaUtils.pingViewItemList(
        context = it,
        productList = viewItemList.productList,
        queryLength = 0,
        isFromSearch = true,
        query = "",
        origin = viewItemList.itemListPrefix,
        bread = "",
        fl = "",
        searchId = "${viewItemList.itemListPrefix}_${viewItemList.motherSkuId}",
        isFromBubble = true,
        mabs = viewItemList.mabsRefId
    )
}

/**
 * Quantity 0 and empty cartId are sent as fixed values, not the real cart state.
 */
fun pingAddToCart(context: Context?, addItemToCart: AddToCartBubbleTracking.AddItemToCart): Unit? = context?.let {
    KafkaUtils.pingAddToCart(
        context = it,
        product = addItemToCart.product,
        quantity = 0,
        cartId = "",
        isNow = 1,
        searchId = "${addItemToCart.itemListPrefix}_${addItemToCart.motherSkuId}",
        campaignId = addItemToCart.mabsRefId
        )
}
