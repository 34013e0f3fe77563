/*
 * Wraps a single OrderStatus value for display; equality follows that status.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class OrderStatusDisplayModel(
    val status: OrderStatus
)
