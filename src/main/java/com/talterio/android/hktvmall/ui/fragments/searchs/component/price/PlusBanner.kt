/*
 * Draws a full-width dark strip with a canvas layer behind one bold white line of text that gives
 * the Plus saving.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component.price

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultProductCardConfig

/**
 * Strip under a product cell with what a Plus member saves; members see the saving, others the
 * invitation to join.
 */
@Composable
fun PlusBanner(
    config: SearchResultProductCardConfig,
    savedPrice: String,
    isPlusMember: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth().background(Color(0xFF1B1B1B))) {
        // matchParentSize lets the canvas cover the box without affecting its size, which the text
        // alone sets.
        Canvas(modifier = Modifier.matchParentSize(), onDraw = PlusBannerCurveDrawer)
        // Only a true showShortPlusBanner shortens the text, because == true treats null like
        // false.
        Text(
            text = if (isPlusMember || config.showShortPlusBanner == true) {
                savedPrice
            } else {
                // savedPrice is inserted into the string resource with String.format, which uses
                // the default locale.
                String.format(stringResource(R.string.landing_plus_price_formatted), savedPrice)
            },
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            modifier = config.plusBannerContentPadding,
        )
    }
}
