/*
 * Draws a 48 dp filled circle with the rebate percentage centred in white bold text.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Round badge with the e-coins rebate percentage, drawn like MallDollarRebateBadge in the e-coins
 * colour.
 */
@Composable
fun EcoinsRebateBadge(
    rebatePercentage: Int,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after the fixed size and background, so extras such as
    // padding act inside the circle rather than resizing it.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(Color(0xFFF08C00), CircleShape)
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = buildAnnotatedString {
                // The number and the sign are separate spans so the sign can be smaller: 5 renders
                // as "5" at 16 sp followed by "%" at 12 sp.
                withStyle(SpanStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)) {
                    append(rebatePercentage.toString())
                }
                withStyle(SpanStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)) {
                    append("%")
                }
            },
        )
    }
}
