/*
 * Immutable product record with store SKU id, link, name, image URL and store name, each
 * defaulting to null.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class SkuItem(
    val storeSkuId: String? = null,
    val skuLink: String? = null,
    val skuName: String? = null,
    val skuImageUrl: String? = null,
    val storeName: String? = null
)
