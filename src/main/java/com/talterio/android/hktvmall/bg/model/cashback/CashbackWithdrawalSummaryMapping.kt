/*
 * Converts a MallDollarBatch into a CashbackWithdrawalSummary by reading fpsCashRebate once and
 * copying amountCashback unchanged; the JvmName makes Java see these functions on
 * CashbackWithdrawalSummaryKt.
 */
@file:JvmName("CashbackWithdrawalSummaryKt")

package com.talterio.android.hktvmall.bg.model.cashback

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch

import java.math.BigDecimal

fun MallDollarBatch.toCashbackWithdrawalSummary(): CashbackWithdrawalSummary {
    val fpsCashRebate = fpsCashRebate
    val mdExchangeRate = fpsCashRebate?.mdExchangeRate
    val cashAmountExchangeRate = fpsCashRebate?.cashAmountExchangeRate
    
    // Both rates are needed, so if either one is null the summary gets no conversion at all rather
    // than a partial one.
    val conversion = if (mdExchangeRate != null && cashAmountExchangeRate != null) {
        // Each rate becomes a BigDecimal built from its toString() text.
        FpsRebateConversion(
            BigDecimal(mdExchangeRate.toString()),
            BigDecimal(cashAmountExchangeRate.toString()),
        )
    } else {
        null
    }
    
    return CashbackWithdrawalSummary(
        redeemableAmount = fpsCashRebate?.redeemableAmount?.let { BigDecimal(it.toString()) },
        amountCashback = amountCashback,
        fpsRebateConversion = conversion
    )
}
