/*
 * Renders a fixed mall dollar record in entitled status through MallDollarItem, with the date
 * hidden, as a sample.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * The amount stays signed text "+0.5", and every field other than status matches the available
 * sample.
 */
internal val MyMallDollarEntitledItemSample: @Composable () -> Unit = {
    MallDollarItem(
        item = MallDollarDetails(
            creditType = "LOYALTYLEVEL",
            rebateAmount = "+0.5",
            status = "Entitled",
            expireDate = "04/11/2024",
            referenceNo = "H241104001129",
            orderSummary = "購物獎賞自: H241104001129"
        ),
        isDateShow = false,
        onClick = MyMallDollarEntitledItemSampleClick,
    )
}
