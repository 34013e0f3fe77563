package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t
import androidx.compose.ui.Modifier
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp

// Sample featured logo rendered with the waterfall layout
internal object FeaturedLogoLambda1 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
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
					-2060121165, `$changed`, -1,
					"com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo.ComposableSingletons\$FeaturedLogoKt.lambda-1.<anonymous> (FeaturedLogo.kt:119)"
				);
			}

			// Sample data for the waterfall layout. The logo URL and the square logo URL are
			// separate, and both link fields use the same shop address.
			WaterfallFeaturedLogo(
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
				FeaturedLogoLambda1Action,
				Modifier.padding(Dp.s(24)).t(Dp.s(240)),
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
