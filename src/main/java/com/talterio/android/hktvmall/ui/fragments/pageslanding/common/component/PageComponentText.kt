package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode

/**
 * Text of a page component: shows the component's text (nothing for a null text) in the colour the
 * page config gives it. A missing or malformed colour code falls back to [color].
 */
@Composable
fun PageComponentText(
    data: TextData,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = LocalTextStyle.current,
) {
    // When a colour code is missing or malformed and no fallback colour is passed, the colour is
    // Unspecified and Text takes the colour from style.
    Text(
        text = data.text.orEmpty(),
        modifier = modifier,
        color = data.fontColor?.main.getColorFromApiColorCode(color),
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        lineHeight = lineHeight,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}
