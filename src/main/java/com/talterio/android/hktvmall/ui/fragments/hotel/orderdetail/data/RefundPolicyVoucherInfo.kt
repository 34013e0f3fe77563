package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.compose.runtime.Immutable

/**
 * Refund policy voucher data
 */
@Immutable
data class RefundPolicyVoucherInfo(
    val policyType: String,
    val deadlineText: String?,
    val cancellationDate: String?,
    val refundDate: String?
)
