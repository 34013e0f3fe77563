package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Adds divider at specified edges(s) (compose view canvas element) of the ui.
 *
 * @param color color for divider
 *
 * @param thickness thickness for divider
 *
 * @param top whether to add divider in top edge of ui
 *
 * @param bottom whether to add divider in bottom edge of ui
 *
 * @param left whether to add divider in left edge of ui
 *
 * @param right whether to add divider in right edge of ui
 */
fun Modifier.drawDividerBehind(
    color: Color,
    thickness: Dp = 1.dp,
    top: Boolean = false,
    bottom: Boolean = false,
    left: Boolean = false,
    right: Boolean = false
): Modifier = this.drawBehind {
    val w = size.width
    val h = size.height
    val t = thickness.toPx()

    // Each edge is drawn inside the bounds, so a 1 dp line on a 100 px wide view at density 2
    // covers x 0 to 100 and y 0 to 2.
    if (top) drawRect(color, topLeft = Offset(0f, 0f), size = Size(w, t))
    if (bottom) drawRect(color, topLeft = Offset(0f, h - t), size = Size(w, t))
    if (left) drawRect(color, topLeft = Offset(0f, 0f), size = Size(t, h))
    // Right and bottom lines start at size minus thickness so they end flush with the far edge;
    // corners overlap when two edges are set.
    if (right) drawRect(color, topLeft = Offset(w - t, 0f), size = Size(t, h))
}
