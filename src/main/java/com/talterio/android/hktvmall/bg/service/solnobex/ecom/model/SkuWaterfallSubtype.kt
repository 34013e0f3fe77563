package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import kotlinx.serialization.Serializable

/** How a SKU waterfall shows its products: the normal product card, or the cashback card. */
@Serializable
enum class SkuWaterfallSubtype {
    /**
     * With default settings, decoding fails on a subtype other than these two.
     */
    NORMAL,
    CASHBACK
}
