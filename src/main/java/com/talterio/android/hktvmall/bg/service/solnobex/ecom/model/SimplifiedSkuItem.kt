/*
 * Serializable SKU entry pairing an optional image with an optional SKU code.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class SimplifiedSkuItem(
    val image: ImageData?,
    val skuCode: String?
) {
    companion object
}
