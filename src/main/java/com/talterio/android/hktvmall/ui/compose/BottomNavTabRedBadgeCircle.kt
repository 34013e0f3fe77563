/*
 * Badge dot drawing: given only a colour, drawCircle uses its defaults, a radius of half the
 * shorter side centred in the draw area.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Fills the whole draw area with a solid circle in the fixed colour 0xFFEB3150.
 */
internal object BottomNavTabRedBadgeCircle : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawCircle(
            color = Color(0xFFEB3150)
        )
    }
}
