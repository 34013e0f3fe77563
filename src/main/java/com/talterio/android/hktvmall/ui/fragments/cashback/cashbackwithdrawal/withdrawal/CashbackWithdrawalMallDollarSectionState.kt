/*
 * Holds the immutable state of the mall dollar withdrawal section: the balance, the entered
 * amount, the limits, an optional error and whether verification is enabled; every field defaults
 * to zero, null or false.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import java.math.BigDecimal

data class CashbackWithdrawalMallDollarSectionState(
    val userMallDollarBalance: BigDecimal = BigDecimal.ZERO,
    val withdrawalMallDollarAmount: BigDecimal = BigDecimal.ZERO,
    val translatedAmount: BigDecimal = BigDecimal.ZERO,
    val dailyMaxAmount: BigDecimal = BigDecimal.ZERO,
    val minAmount: BigDecimal = BigDecimal.ZERO,
    val redeemableAmount: BigDecimal = BigDecimal.ZERO,
    val error: CashbackWithdrawalErrorMessage? = null,
    val isEnableVerify: Boolean = false,
    val fpsRebateConversion: FpsRebateConversion = FpsRebateConversion(
        BigDecimal.ZERO,
        BigDecimal.ZERO
    ),
)
