package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * Fixed sample of a deduction entry. The amount keeps its minus sign as text, and unused fields
 * stay null.
 */
internal val MyMallDollarDeductedItemSample: @Composable () -> Unit = {
    MallDollarItem(
        item = MallDollarDetails(
            creditType = "DEDUCTED",
            rebateAmount = "-41.90",
            status = "Availabled",
            expireDate = "16/04/2025",
            referenceNo = "H250416003025",
            orderSummary = "取消早前已獲贈的Mall Dollar獎賞： H250416003025"
        ),
        isDateShow = false,
        onClick = MyMallDollarDeductedItemSampleClick,
    )
}
