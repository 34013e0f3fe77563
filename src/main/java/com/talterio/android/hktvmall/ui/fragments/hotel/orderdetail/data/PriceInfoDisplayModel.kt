package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.compose.runtime.Immutable

/** Price information display model. */
@Immutable
data class PriceInfoDisplayModel(
    val discountTotalPrice: Double,
    val discountTotalPriceInJPY: Double,
    val currency: String,
    val taxAmount: Double,
    val pendingToPay: Double,
    val alreadyPaid: Double,
    val paymentMethod: String,
    val isPayLater: Boolean,
    val autoPayTime: String?,
    val canChangePaymentMethod: Boolean,
    val canGetInvoicePDF: Boolean
)
