/*
 * Wraps a single rebate amount, held as a Double, for display.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

data class MallDollarRebateDisplayModel(
    val amount: Double
)
