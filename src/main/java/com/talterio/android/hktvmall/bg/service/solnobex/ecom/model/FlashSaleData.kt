/*
 * Serializable flash sale: an end timestamp and a list of SKU entries, both possibly null.
 */
package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

@Serializable
data class FlashSaleData(
    val endDateTimestamp: Long?,
    val sku: List<FlashSaleSku>?
)
