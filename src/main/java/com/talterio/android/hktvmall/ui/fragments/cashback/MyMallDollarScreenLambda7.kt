package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion
import java.math.BigDecimal

/**
 * Sample balance is a BigDecimal while the unconfirmed balance is a string. Both formats must
 * render. With rebateCount 2.0 and conversionRate 1.0, conversion maps one to one.
 */
internal val MyMallDollarScreenLambda7: @Composable () -> Unit = {
    CashbackWithdrawalSection(
        summary = CashbackWithdrawalSummary(
            balance = BigDecimal.valueOf(4200.01),
            unconfirmedBalance = "8400.01",
            fpsRebateConversion = FpsRebateConversion(
                rebateCount = BigDecimal.valueOf(2.0),
                conversionRate = BigDecimal.valueOf(1.0)
            )
        ),
        addFpsAccountSuccessEvent = SnackbarHostState(),
        openFpsDetails = MyMallDollarScreenLambda7Action1,
        openWithdrawalRequest = MyMallDollarScreenLambda7Action2,
        onPingAfterCreateSaSuccessfully = MyMallDollarScreenLambda7Action3,
    )
}
