/*
 * Mutable holder for an optional image URL, SKU name and store name.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class OpenGraphSkuResult(
    var imageUrl: String? = null,
    var skuName: String? = null,
    var storeName: String? = null,
)
