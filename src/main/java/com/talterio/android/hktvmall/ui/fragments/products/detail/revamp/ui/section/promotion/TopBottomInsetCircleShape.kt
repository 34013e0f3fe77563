/*
 * Builds a Compose outline that is a full rectangle with a half-ellipse notch cut into the middle
 * of its top edge and the middle of its bottom edge. The path is traced clockwise from the
 * top-left corner and dips into each notch along the way. It is returned as a generic outline, so
 * clips, borders and backgrounds follow the notched edges.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * circleWidth is the full width of each notch and circleHeight is how deep the notch reaches into
 * the shape.
 */
class TopBottomInsetCircleShape(
    private val circleWidth: Dp = 8.dp,
    private val circleHeight: Dp = 3.dp
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path()

        // The sizes are converted with the given density, so at density 2 the defaults become a
        // notch 16px wide and 6px deep.
        val circleWidthPx = with(density) { circleWidth.toPx() }
        val circleHeightPx = with(density) { circleHeight.toPx() }

        // Each arc's ellipse is centred on an edge and sweeps -180°, so only its inward half is
        // traced. For example, with width 200 at density 2, the top notch spans x 92 to 108 and
        // dips to y 6.
        val centerX = size.width / 2

        // Start from top-left
        path.moveTo(0f, 0f)

        // Top: Go to center minus radius
        path.lineTo(centerX - circleWidthPx / 2, 0f)

        // Draw top arc (circle cutout at top)
        path.arcTo(
            rect = Rect(
                left = centerX - circleWidthPx / 2,
                top = -circleHeightPx,
                right = centerX + circleWidthPx / 2,
                bottom = circleHeightPx
            ),
            startAngleDegrees = 180f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false
        )

        // Top: Continue to top-right
        path.lineTo(size.width, 0f)

        // Right edge
        path.lineTo(size.width, size.height)

        // Bottom: From right to center plus radius
        path.lineTo(centerX + circleWidthPx / 2, size.height)

        // Draw bottom arc (circle cutout at bottom)
        path.arcTo(
            rect = Rect(
                left = centerX - circleWidthPx / 2,
                top = size.height - circleHeightPx,
                right = centerX + circleWidthPx / 2,
                bottom = size.height + circleHeightPx
            ),
            startAngleDegrees = 0f,
            sweepAngleDegrees = -180f,
            forceMoveTo = false
        )

        // Bottom: Continue to bottom-left
        path.lineTo(0f, size.height)

        // Left edge
        path.lineTo(0f, 0f)

        path.close()
        return Outline.Generic(path)
    }
}
