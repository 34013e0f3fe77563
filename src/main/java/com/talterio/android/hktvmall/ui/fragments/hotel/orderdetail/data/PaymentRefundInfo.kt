/*
 * Refund details held as strings; card number and Mall Dollar refund are nullable.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class PaymentRefundInfo(
    val paymentType: String,
    val maskedCardNumber: String?,
    val refundMallDollar: String?,
    val refundAmount: String
)
