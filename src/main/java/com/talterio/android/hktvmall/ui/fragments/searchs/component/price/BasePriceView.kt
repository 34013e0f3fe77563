/*
 * Draws a price as a row of text followed by an optional icon, both styled from one
 * PriceViewConfig. BasePriceView lays out the text and passes the same config to PriceIcon, which
 * draws nothing unless the icon is enabled and fully configured.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component.price

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun BasePriceView(price: String, config: PriceViewConfig, modifier: Modifier = Modifier) {
    // Puts 4dp between text and icon; when PriceIcon draws nothing, no gap is added, because
    // spacedBy only spaces adjacent children.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Falls back to a default TextStyle when the config has none; color and fontSize given
        // here take precedence over the style's own values.
        Text(
            text = price,
            color = config.textColor,
            fontSize = config.textSize,
            style = config.textStyles ?: TextStyle()
        )
        PriceIcon(config)
    }
}

@Preview
@Composable
fun BasePriceViewPreview() {
    BasePriceView("100", PriceViewConfig.ORIGINAL_PRICE)
}

@Composable
private fun PriceIcon(config: PriceViewConfig) {
    // The icon is only drawn when it is enabled and fully configured
    if (config.iconHeight == null || config.iconWidth == null || config.iconResId == null || !config.showIcon) {
        return
    }
    // FillBounds stretches the drawable to exactly iconWidth by iconHeight, ignoring its aspect
    // ratio.
    Image(
        painter = painterResource(config.iconResId),
        contentDescription = null,
        modifier = Modifier.size(config.iconWidth, config.iconHeight),
        contentScale = ContentScale.FillBounds
    )
}
