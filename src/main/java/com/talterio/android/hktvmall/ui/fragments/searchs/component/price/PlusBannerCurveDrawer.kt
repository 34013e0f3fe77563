/*
 * Builds one closed path from points given as fractions of the drawing size and fills it with a
 * solid green colour on every call, so the shape is rebuilt on each draw pass. The edge is two
 * cubic curves joined by a straight segment, and the path then runs back along the bottom edge to
 * the left side.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component.price

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

// Fills the area below a curved edge that runs from the top-left to the bottom-right corner.
internal object PlusBannerCurveDrawer : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        val path = Path()
        // Always zero, since the width is multiplied by 0, so the path starts at the top-left
        // corner.
        val startX = drawScope.size.width * 0f
        // Every point is a fraction of the current size, so the curve stretches with any width and
        // height; a zero size gives an empty path.
        val controlPoint1 = Offset(drawScope.size.width * 0.1842f, drawScope.size.height * 8e-06f)
        val controlPoint2 = Offset(drawScope.size.width * 0.3468f, drawScope.size.height * 0.1339f)
        val endX = 0.4431f * drawScope.size.width
        val endY = 0.3568f * drawScope.size.height
        val lineX = 0.567f * drawScope.size.width
        val lineY = 0.6432f * drawScope.size.height
        val controlPoint1_1 = Offset(drawScope.size.width * 0.6635f, drawScope.size.height * 0.8661f)
        val controlPoint2_1 = Offset(drawScope.size.width * 0.8262f, drawScope.size.height * 0.9999f)
        val width = drawScope.size.width
        val height = drawScope.size.height
        path.moveTo(startX, 0f)
        // The first curve leaves the top-left corner almost flat, since its first control point
        // sits at nearly zero height, and bends down to 44% of the width and 36% of the height.
        path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endX, endY)
        // This is the straight middle segment; on a 100 by 50 area it runs from (44.31, 17.84) to
        // (56.7, 32.16).
        path.lineTo(lineX, lineY)
        // The second curve mirrors the first and reaches the bottom-right corner level, so on a
        // 100 by 50 area the edge ends at (100, 50).
        path.cubicTo(controlPoint1_1.x, controlPoint1_1.y, controlPoint2_1.x, controlPoint2_1.y, width, height)
        path.lineTo(width, drawScope.size.height)
        // Runs from the bottom-right corner along the bottom edge back to the left side.
        path.lineTo(startX, drawScope.size.height)
        // Closing adds the left edge back up to (0, 0), so the filled region is everything between
        // the curved edge and the bottom-left corner.
        path.close()
        // The shape is filled without a stroke, so nothing is drawn along the curved edge itself.
        drawScope.drawPath(path, Color(0xFF67FB98), style = Fill)
    }
}
