/*
 * Renders one fixed mall dollar record through MallDollarItem, with the date hidden, as a sample
 * of an available entry.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * The values match the entitled sample except for status "Availabled", so any difference between
 * the two comes from status alone.
 */
internal val MyMallDollarAvailableItemSample: @Composable () -> Unit = {
    MallDollarItem(
        item = MallDollarDetails(
            creditType = "LOYALTYLEVEL",
            rebateAmount = "+0.5",
            status = "Availabled",
            expireDate = "04/11/2024",
            referenceNo = "H241104001129",
            orderSummary = "購物獎賞自: H241104001129"
        ),
        isDateShow = false,
        onClick = MyMallDollarAvailableItemSampleClick,
    )
}
