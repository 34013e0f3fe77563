/*
 * Draws the small orange triangular tail of the uplift badge, converting each dp corner to pixels
 * with the scope's density.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object BusinessLogoUpliftBadgeTail : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val path = Path().apply {
            // At density 3.0 the corners are (0,0), (12,0) and (12,18) pixels.
            lineTo(canvas.run { 4.dp.toPx() }, 0f)
            lineTo(canvas.run { 4.dp.toPx() }, canvas.run { 6.dp.toPx() })
            lineTo(0f, 0f)
            // Points given in pixels from the DrawScope density: from the origin right 4dp, down
            // 6dp, then back, closing a right triangle.
            close()
        }
        // drawPath fills by default, giving a solid triangle.
        canvas.drawPath(
            path = path,
            color = Color(0xFFFF6C40),
        )
    }
}
