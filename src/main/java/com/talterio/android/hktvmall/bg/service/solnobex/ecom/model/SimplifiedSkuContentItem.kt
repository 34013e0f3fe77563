/*
 * Serializable content block pairing an optional image, gradient colour, title, description, logo
 * and ids with a list of SKU entries; every field may be null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class SimplifiedSkuContentItem(
    val image: ImageData?,
    val gradientColor: ColorData?,
    val title: TextData?,
    val mabsRefId: String?,
    val description: TextData?,
    val id: String?,
    val sku: List<SimplifiedSkuItem>?,
    val logo: ImageData?,
) {
    companion object
}
