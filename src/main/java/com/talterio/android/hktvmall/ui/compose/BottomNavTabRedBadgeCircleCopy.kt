/*
 * Draw callback with the same body as BottomNavTabRedBadgeCircle: a circle centred in the area,
 * its diameter equal to the shorter side.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Same solid circle as the other decoration, in the same fixed colour 0xFFEB3150.
 */
internal object BottomNavTabRedBadgeCircleCopy : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawCircle(
            color = Color(0xFFEB3150)
        )
    }
}
