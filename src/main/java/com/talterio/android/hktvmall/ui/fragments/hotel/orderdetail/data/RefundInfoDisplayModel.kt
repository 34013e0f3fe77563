package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.compose.runtime.Immutable

/** Refund eligibility display model. */
@Immutable
data class RefundInfoDisplayModel(
    val refundAmount: Double?,
    val isNonRefundable: Boolean
)
