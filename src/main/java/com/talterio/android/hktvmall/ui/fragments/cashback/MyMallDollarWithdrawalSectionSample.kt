package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import java.math.BigDecimal

/**
 * Sample redeemable amount is a BigDecimal while the cashback amount is a string. Both formats must
 * render. With mdRate 2.0 and cashRate 1.0, two mall dollars convert to one dollar.
 */
internal val MyMallDollarWithdrawalSectionSample: @Composable () -> Unit = {
    CashbackWithdrawalSection(
        cashbackWithdrawalSummary = CashbackWithdrawalSummary(
            redeemableAmount = BigDecimal.valueOf(4200.01),
            amountCashback = "8400.01",
            fpsRebateConversion = FpsRebateConversion(
                mdRate = BigDecimal.valueOf(2.0),
                cashRate = BigDecimal.valueOf(1.0)
            )
        ),
        snackbarHostSate = SnackbarHostState(),
        onSKURecommendClick = MyMallDollarWithdrawalSectionSampleSkuRecommendClick,
        onWithdrawalHistoryClick = MyMallDollarWithdrawalSectionSampleHistoryClick,
        onPing = MyMallDollarWithdrawalSectionSamplePing,
    )
}
