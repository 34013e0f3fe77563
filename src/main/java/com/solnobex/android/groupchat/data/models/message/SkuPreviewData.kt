/*
 * Preview data for a SKU; name and store are required, image URL optional.
 */
package com.solnobex.android.groupchat.data.models.message

data class SkuPreviewData(
    val skuName: String,
    val storeName: String,
    val imageUrl: String? = null
)
