package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** Payload of a SKU_PROMOTION_BOX component: the query of the products it shows. */
@Serializable
data class SkuPromotionBoxData(
    val productDataQuery: String? = null,
)
