/*
 * Composable that shows the mall dollar terms-and-conditions string as a single Text styled at
 * 14sp, normal weight, in a fixed colour, using the poppins_regular font resource. Callers can
 * place it with the modifier parameter; the default Modifier adds no layout changes.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

@Composable
fun MallDollarDetailsTncText(
    modifier: Modifier = Modifier,
) {
    Text(
        text = stringResource(id = R.string.mall_dollar_details_tnc),
        modifier = modifier,
        style = TextStyle(
            color = Color(0xFF04297A),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(resId = R.font.poppins_regular))
        )
    )
}
