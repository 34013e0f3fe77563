/*
 * Resolved delivery label: mode code and earliest delivery time in milliseconds.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core

data class DeliveryLabelLite(
    val deliveryModeCode: String?,
    val earliestDeliveryTimestamp: Long
)
