/*
 * Builds a ticket outline by subtracting two circles, centred on the midpoints of the top and
 * bottom edges, from a rounded rectangle covering the whole size.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rounded rectangle with a half circle cut into the middle of its top and bottom edges, like a
 * ticket.
 */
class TopBottomInsetCircleWithRoundedCornersShape(
    private val circleRadius: Dp,
    private val cornerRadius: Dp,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The radii arrive in dp and are converted with the density passed to each call, so the
        // outline scales with screen density.
        val circle = with(density) { circleRadius.toPx() }
        val corner = with(density) { cornerRadius.toPx() }
        val card = Path().apply {
            addRoundRect(RoundRect(Rect(Offset.Zero, size), CornerRadius(corner, corner)))
        }
        val cuts = Path().apply {
            // Rect(center, radius) gives a circle's bounds. Because the circle is centred on the
            // edge, only the half inside the card is cut away. For example, with width 200 and
            // radius 10 the cut spans x from 190 to 210.
            addOval(Rect(Offset(size.width / 2, 0f), circle))
            addOval(Rect(Offset(size.width / 2, size.height), circle))
        }
        return Outline.Generic(Path.combine(PathOperation.Difference, card, cuts))
    }
}
