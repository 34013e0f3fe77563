package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.TextUnit
import com.talterio.android.hktvmall.R

/** The Poppins family from res/font; the weight asked for picks the matching file. */
private val PoppinsFontFamily = FontFamily(
    Font(R.font.poppins_regular, FontWeight.Normal),
    Font(R.font.poppins_medium, FontWeight.Medium),
    Font(R.font.poppins_semibold, FontWeight.SemiBold),
    Font(R.font.poppins_bold, FontWeight.Bold),
    Font(R.font.poppins_bold_italic, FontWeight.Bold, FontStyle.Italic),
)

/** A plain text style in Poppins; callers set size, weight and colour with copy(). */
fun poppins(): TextStyle = TextStyle(fontFamily = PoppinsFontFamily)

/** A text style in Poppins with the given colour, size and weight. */
fun TextStyle.Companion.poppins(
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    shadow: Shadow? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    textIndent: TextIndent? = null,
    textDecoration: TextDecoration? = null,
    baselineShift: BaselineShift? = null,
    platformStyle: PlatformTextStyle? = null,
): TextStyle = TextStyle(
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = PoppinsFontFamily,
    lineHeight = lineHeight,
    shadow = shadow,
    textAlign = textAlign,
    textIndent = textIndent,
    textDecoration = textDecoration,
    baselineShift = baselineShift,
    platformStyle = platformStyle,
)
