/*
 * Same drawing as EditAvatarDeleteButtonHalo; editing one leaves the other unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Draws a translucent circle slightly larger than the avatar behind it. */
internal object EditAvatarEditButtonHalo : (DrawScope) -> Unit {

    /**
     * Centred at (20, 24) on a 40 by 48 area, the radius-21 circle overruns each side edge by one
     * pixel.
     */
    override fun invoke(drawScope: DrawScope) {
        // Radius is half the smaller side plus one pixel, so on a 40 by 48 area the ring reaches
        // 21 and shows just past the avatar.
        drawScope.drawCircle(
            color = Color(0x14919EAB),
            radius = drawScope.size.minDimension / 2f + 1f,
            center = drawScope.center
        )
    }
}
