/*
 * Draws a section header for the waterfall as a single Text in the caller's color. It uses the
 * bundled poppins_regular font at 20sp with light weight and leaves 8dp of space below.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * The header string is shown as given with no line limit, so long text wraps onto further lines.
 */
@Composable
fun KolContentWaterfallHeaderView(header: String, color: Color) {
    Text(
        header,
        modifier = Modifier.padding(bottom = 8.dp),
        color = color,
        style = TextStyle(
            fontSize = 20.sp,
            fontWeight = FontWeight.Light,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
        ),
    )
}
