/*
 * Graphics layer block that moves the uplift badge up and to the left of its slot, converting dp
 * to pixels with the layer's density.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal object BusinessLogoUpliftBadgeOffset : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.apply {
            // Shifts the layer 4dp left and 8dp up at draw time; layout position and size stay as
            // they are.
            translationX = -4.dp.toPx()
            // At density 2.0 these come to -8 and -16 pixels.
            translationY = -8.dp.toPx()
        }
    }
}
