package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.compose.runtime.Immutable

/**
 * Price voucher information
 */
@Immutable
data class PriceVoucherInfo(
    val originalPrice: String,
    val discountedPrice: String?,
    val totalPrice: String,
    val taxIncluded: String,
    val paymentMethod: String,
    val refundAmount: String?
)
