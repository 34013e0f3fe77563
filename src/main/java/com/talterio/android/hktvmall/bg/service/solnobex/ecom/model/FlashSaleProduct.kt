/*
 * Serializable flash-sale product: a code, a preformatted price string and a quota flag, each
 * possibly null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleProduct(
    val code: String?,
    val priceFormattedValue: String?,
    val quotaAvailable: Boolean?
)
