/*
 * Two overloads draw the same tag. The first takes the name, price and colours directly. The
 * second unpacks a KAPriceUI's name, price, foreground and background into the first, passing the
 * modifier through.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A price tag: the store or label name, then the price, on one line in [textColor] over [backColor]. */
@Composable
internal fun KAPriceTagView(
    name: String,
    price: String,
    textColor: Color,
    backColor: Color,
    modifier: Modifier = Modifier,
) {
    // background comes before padding, so the 4dp-rounded colour also fills the 6dp by 2dp
    // padding.
    Row(
        modifier = modifier
            .background(backColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A long name is cut with an ellipsis.
        Text(text = name, color = textColor, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A fixed 4dp gap between name and price.
        Spacer(modifier = Modifier.width(4.dp))
        // The price is bold on one line and has no ellipsis.
        Text(text = price, color = textColor, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** Draws a [KAPriceUI]. */
@Composable
internal fun KAPriceTagView(priceUI: KAPriceUI, modifier: Modifier = Modifier) =
    KAPriceTagView(priceUI.name, priceUI.price, priceUI.foreground, priceUI.background, modifier)
