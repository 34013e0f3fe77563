/*
 * Carries a cancellation fee and total refund as preformatted strings.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

/**
 * Currency is "HKD" unless the caller supplies another value.
 */
data class CancellationFeeInfo(
    val cancelFee: String,
    val totalRefund: String,
    val currency: String = "HKD"
)
