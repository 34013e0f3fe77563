/*
 * Withdrawal summary values, all nullable; amountCashback stays a String while redeemableAmount is
 * a BigDecimal.
 */
package com.talterio.android.hktvmall.bg.model.cashback

import java.math.BigDecimal

data class CashbackWithdrawalSummary(
    val redeemableAmount: BigDecimal?,
    val amountCashback: String?,
    val fpsRebateConversion: FpsRebateConversion?
)
