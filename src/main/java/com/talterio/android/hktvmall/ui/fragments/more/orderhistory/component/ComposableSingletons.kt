package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

object ShortcutButtonLambdas {
    /**
     * Shared composable lambda drawing the title image at a fixed 16-unit height; kept as a
     * singleton so it is not rebuilt on each composition (ShortcutButton.kt:62).
     */
    internal val wetMarketTitleImage: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.img_wet_market_title_zh),
            contentDescription = null,
            modifier = Modifier.height(16.dp)
        )
    }

    // Empty content (ShortcutButton.kt:95)
    internal val emptyContent: @Composable () -> Unit = {
    }
}
