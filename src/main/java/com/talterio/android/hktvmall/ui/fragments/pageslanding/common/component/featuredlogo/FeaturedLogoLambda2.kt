package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.q
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp

// Sample featured logo rendered with the horizontal layout
internal object FeaturedLogoLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
	override fun invoke(`$composer`: Composer, `$changed`: Int) {
		// The body runs unless the low bits of changed equal 2 and k() is true. In that case M()
		// runs instead.
		if ((`$changed` and 11) == 2 && `$composer`.k()) {
			`$composer`.M();
		} else {
			// Tracing is started only when a trace is in progress, and it is ended under the same
			// check below.
			if (isTraceInProgress()) {
				traceEventStart(
					-501528391, `$changed`, -1,
					"com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo.ComposableSingletons\$FeaturedLogoKt.lambda-2.<anonymous> (FeaturedLogo.kt:234)"
				);
			}

			// Same sample data as the waterfall sample, so the two layouts can be compared. Here
			// the modifier passes two sizes, 64dp and 110dp, instead of one.
			HorizontalFeaturedLogo(
				FeaturedLogo(
					"123",
					"https://example.com/logo.png",
					"https://example.com/square_logo.png",
					"Featured Store",
					"https://www.shop.example",
					"https://www.shop.example",
					5,
					10,
					null
				),
				Color(4280427042L),
				FeaturedLogoLambda2Action,
				Modifier.padding(Dp.s(24)).q(Dp.s(64), Dp.s(110)),
				false,
				null,
				`$composer`,
				3512,
				48
			);
			if (isTraceInProgress()) {
				traceEventEnd();
			}
		}
	}
}
