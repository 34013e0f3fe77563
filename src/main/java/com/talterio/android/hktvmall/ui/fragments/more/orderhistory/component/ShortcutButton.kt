package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R

/**
 * Face shared by the order history shortcut tiles: an optional logo over the shortcut's title,
 * laid out inside the caller's sized, coloured and clickable modifier.
 */
@Composable
private fun OrderHistoryShortcutButton(
    title: String,
    modifier: Modifier = Modifier,
    logo: @Composable () -> Unit = {},
) {
    // The padding comes after the caller's modifier, so it sits inside the caller's background and
    // tap area.
    Column(
        modifier = modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The default logo places nothing, so no 8dp gap appears above the title.
        logo()
        Text(
            text = title,
            color = colorResource(id = R.color.order_history_shortcut_button_text),
            fontSize = 14.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Wet market shortcut: the wet market logo over [title], or over the default wet market title
 * when [title] is null.
 */
@Composable
fun WetMarketOrderHistoryShortcutButton(title: String?, modifier: Modifier = Modifier) {
    OrderHistoryShortcutButton(
        title = title ?: stringResource(id = R.string.order_history_wet_market_shortcut_button_title),
        modifier = modifier,
        logo = {
            // Decorative only; the title below names the shortcut.
            Image(
                painter = painterResource(id = R.drawable.img_wet_market_title_zh),
                contentDescription = null,
                modifier = Modifier.height(16.dp)
            )
        }
    )
}

/**
 * Title only, with no logo.
 */
@Composable
fun HKTVLiveOrderHistoryShortcutButton(modifier: Modifier = Modifier) {
    OrderHistoryShortcutButton(
        title = stringResource(id = R.string.order_history_hktv_live_shortcut_button_title),
        modifier = modifier
    )
}

/**
 * Title only, with no logo.
 */
@Composable
fun InsuranceOrderHistoryShortcutButton(modifier: Modifier = Modifier) {
    OrderHistoryShortcutButton(
        title = stringResource(id = R.string.insurance_and_extended_warranty_history),
        modifier = modifier
    )
}
