/*
 * Banner state for a mainland-shipped SKU; daysUntilEarliest is null when the earliest delivery
 * time is not after now.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

data class MainlandShippingBannerUiModel(
    val displayInZhCn: Boolean,
    val daysUntilEarliest: Int?,
    val thresholdPassed: Boolean,
    val thresholdInt: Int,
    val samePriceText: String?,
    val warehouseLocation: String,
    val shippingStatus: MainlandShippingStatusUiModel
)
