/*
 * Serializable flash-sale SKU entry carrying its own start and end timestamps, a nested product, a
 * promotion link and a voucher prefix, each possibly null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleSku(
    val startDateTimestamp: Long?,
    val endDateTimestamp: Long?,
    val product: FlashSaleProduct?,
    val promotionLink: String?,
    val voucherPrefix: String?
)
