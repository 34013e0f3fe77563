package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/**
 * Payload of a COUNTER_SLIDER component: the SKUs it counts down, and whether only products with a
 * mainland same price are shown.
 */
@Serializable
data class CounterSliderData(
    val skuList: List<String?>? = null,
    val onlyMainlandSamePrice: Boolean? = null,
)
