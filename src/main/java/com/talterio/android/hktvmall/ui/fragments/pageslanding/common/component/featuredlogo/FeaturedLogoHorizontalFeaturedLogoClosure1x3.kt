package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.unit.Dp

// Shifts the layer by 4dp and 7dp in the negative direction
internal object FeaturedLogoHorizontalFeaturedLogoClosure1x3 : Lambda<Unit>(1), Function1<GraphicsLayerScope, Unit> {
	override fun invoke(`$this$graphicsLayer`: GraphicsLayerScope) {
		// The 4dp is converted to pixels for the current density before it is negated, so the
		// shift stays the same visual size on any screen.
		`$this$graphicsLayer`.r(
			-`$this$graphicsLayer`.V0(Dp.s(4))
		);
		`$this$graphicsLayer`.f(
			-`$this$graphicsLayer`.V0(Dp.s(7))
		);
	}
}
