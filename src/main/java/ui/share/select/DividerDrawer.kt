/*
 * Draws a horizontal divider across the full width of the drawing area, converting the thickness
 * from dp to pixels with the scope's density.
 */
package ui.share.select

import kotlin.jvm.internal.Lambda
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Draws a 1dp line along the bottom edge.
internal object DividerDrawer : Lambda<Unit>(1), (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val thickness = with(drawScope) { 1.dp.toPx() }
        val startX = 0f
        // The stroke is centred on y, so moving up by half its thickness keeps it inside the
        // bounds: with a height of 100px and a thickness of 3px, y is 98.5 and the line covers 97
        // to 100.
        val y = drawScope.size.height - thickness / 2
        val endX = drawScope.size.width
        val start = Offset(startX, y)
        val end = Offset(endX, y)
        val color = Color(4292927712L)
        drawScope.drawLine(color, start, end, thickness)
    }
}
