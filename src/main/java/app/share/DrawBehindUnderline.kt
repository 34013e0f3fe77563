package app.share

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Draws a 1dp light gray underline along the bottom edge.
 */
internal val DrawBehindUnderline: DrawScope.() -> Unit = {
    val stroke = 1.dp.toPx()
    // Centre the stroke so it stays inside the bottom edge
    val y = size.height - stroke / 2
    drawLine(
        color = Color(0xFFE0E0E0),
        start = Offset(0f, y),
        end = Offset(size.width, y),
        strokeWidth = stroke,
    )
}
