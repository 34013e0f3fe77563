/*
 * Draws a small orange pointer shape in Compose. A fixed path is built in its own coordinate box,
 * scaled uniformly to fit whatever size the caller's modifier gives, and filled with a two-colour
 * linear gradient.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.min

@Composable
internal fun MallDollarBadgePointer(
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier = modifier,
        onDraw = {
            val brush = Brush.linearGradient(
                colors = listOf(
                    Color(0xFFF78902),
                    Color(0xFFF88E02)
                )
            )
            // The path is defined in a 12.6001 x 5.06503 box and scaled uniformly to fit the canvas
            val scaleFactor = min(size.width / 12.6001f, size.height / 5.06503f)
            scale(scale = scaleFactor, pivot = Offset(0f, 0f)) {
                // Scaling pivots on the origin, so the shape stays anchored at the top-left and
                // any spare space falls right or below. For example, in the 50 by 20 dp preview
                // the width factor is about 3.97 and the height factor about 3.95; min picks the
                // height factor, so the full height is used and a thin strip stays empty on the
                // right.
                drawPath(
                    path = createPath(),
                    brush = brush
                )
            }
        }
    )
}

@Preview
@Composable
private fun MallDollarBadgePointerPreview() {
    MallDollarBadgePointer(
        Modifier
            .width(50.dp)
            .height(20.dp)
    )
}

/**
 * The path runs along the top edge to the right and curves down to a rounded tip near x 6 to 7.8
 * at the bottom. It curves back up to the top near x 1.57 and returns to the origin, giving a
 * downward-pointing notch.
 */
private fun createPath(): Path = Path().apply {
    moveTo(0f, 0f)
    lineTo(12.1961f, 0f)
    cubicTo(
        x1 = 10.0986f,
        y1 = 0f,
        x2 = 8.28611f,
        y2 = 2.06529f,
        x3 = 7.84662f,
        y3 = 4.11625f,
    )
    cubicTo(
        x1 = 7.65251f,
        y1 = 5.02211f,
        x2 = 6.37581f,
        y2 = 5.06503f,
        x3 = 6.1213f,
        y3 = 4.17425f,
    )
    lineTo(6.0701f, 3.99504f)
    cubicTo(
        x1 = 5.49594f,
        y1 = 1.98549f,
        x2 = 3.6592f,
        y2 = 0f,
        x3 = 1.56925f,
        y3 = 0f,
    )
    lineTo(0f, 0f)
    close()
}
