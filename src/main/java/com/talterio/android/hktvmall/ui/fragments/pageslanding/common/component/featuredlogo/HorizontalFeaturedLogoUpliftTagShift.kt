/*
 * Graphics layer block that moves the drawn layer up and left without changing its layout bounds,
 * so neighbouring elements stay where they are.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

// Shifts the layer by 4dp and 7dp in the negative direction
internal object HorizontalFeaturedLogoUpliftTagShift : (GraphicsLayerScope) -> Unit {
	override fun invoke(`$this$graphicsLayer`: GraphicsLayerScope) {
		// The 4dp is converted to pixels for the current density before it is negated, so the
		// shift stays the same visual size on any screen.
		`$this$graphicsLayer`.translationX = -`$this$graphicsLayer`.run { 4.dp.toPx() }
		// The vertical shift uses the same density conversion: at density 2.0, 7dp is 14px, giving
		// translationY -14.
		`$this$graphicsLayer`.translationY = -`$this$graphicsLayer`.run { 7.dp.toPx() }
	}
}
