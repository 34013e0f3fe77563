package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable
import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarDetails

/**
 * Same data as the "Entitled" sample but with status "Availabled", so the two rows differ only by
 * status.
 */
internal val MyMallDollarScreenLambda5: @Composable () -> Unit = {
    MallDollarItem(
        item = MallDollarDetails(
            event = "LOYALTYLEVEL",
            amount = "+0.5",
            amountEarned = "",
            status = "Availabled",
            expiryDate = "04/11/2024",
            id = "H241104001129",
            title = "",
            description = "",
            redemptionDescription = "",
            eventDesc = "購物獎賞自: H241104001129"
        ),
        isFromFps = false,
        onClick = MyMallDollarScreenLambda5Action,
    )
}
