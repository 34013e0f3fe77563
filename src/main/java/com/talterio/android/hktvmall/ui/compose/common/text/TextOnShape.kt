/*
 * Draws a single Text on a clipped, filled shape, with an optional border. The caller's modifier
 * comes first in the chain, so its size and position apply to the shaped box.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * A label or button face: [text] inside [shape] filled with [backgroundColor], with an optional
 * [border] along the shape and [paddingValues] between the shape's edge and the text.
 */
@Composable
fun TextOnShape(
    text: String,
    shape: Shape,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    textColor: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    border: BorderStroke? = null,
) {
    // Order matters here. Clipping comes first so the fill and content stay inside the shape, then
    // the background, then the border on top. Padding is added last, inside the border, so it
    // insets only the text. When border is null, the modifier passes through unchanged.
    val shaped = modifier
        .clip(shape)
        .background(backgroundColor, shape)
        .let { if (border != null) it.border(border, shape) else it }
    Text(
        text = text,
        modifier = shaped.padding(paddingValues),
        color = textColor,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
    )
}
