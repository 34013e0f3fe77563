package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * Fixed sample of a deduction entry. The amount keeps its minus sign as text, and unused text
 * fields are empty strings rather than null.
 */
internal val MyMallDollarScreenLambda3: @Composable () -> Unit = {
    MallDollarItem(
        item = MallDollarDetails(
            event = "DEDUCTED",
            amount = "-41.90",
            amountEarned = "",
            status = "Availabled",
            expiryDate = "16/04/2025",
            id = "H250416003025",
            title = "",
            description = "",
            redemptionDescription = "",
            eventDesc = "取消早前已獲贈的Mall Dollar獎賞： H250416003025"
        ),
        isFromFps = false,
        onClick = MyMallDollarScreenLambda3Action,
    )
}
