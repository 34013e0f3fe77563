package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/**
 * Payload of a SKU_WATERFALL component: its tabs, each with the product query that fills it, and
 * the card style of its products.
 */
@Serializable
data class SkuWaterfallData(
    val tab: List<SkuWaterfallTab>? = null,
    val subtype: SkuWaterfallSubtype? = null,
)
