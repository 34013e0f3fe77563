/*
 * Pairs a masked email with a flag for whether resending is allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class OrderConfirmationInfoDisplayModel(
    val maskedEmail: String,
    val canResendEmail: Boolean
)
