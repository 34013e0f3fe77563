package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.compose.runtime.Immutable

/** Display model for refund details. */
@Immutable
data class RefundDetailDisplayModel(
    val cancelFeeText: String,
    val totalRefundText: String,
    val refundMallDollarText: String,
    val hasRefundTransaction: Boolean,
    val createdDateText: String?,
    val paymentMethod: String,
    val cardSuffix: String
)
