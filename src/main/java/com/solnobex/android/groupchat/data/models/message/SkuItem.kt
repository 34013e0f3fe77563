/*
 * Store SKU details; each field is nullable and defaults to null when omitted.
 */
package com.solnobex.android.groupchat.data.models.message

data class SkuItem(
        val storeSkuId: String? = null,
        val skuLink: String? = null,
        val skuName: String? = null,
        val storeName: String? = null,
        val skuImageUrl: String? = null
)
