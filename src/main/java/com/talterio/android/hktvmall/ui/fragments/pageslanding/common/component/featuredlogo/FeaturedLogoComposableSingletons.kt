package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.Composer

/**
 * Both sample lambdas are built once and held here, so every caller reuses the same instance. Each
 * key matches the one passed to traceEventStart in its lambda.
 */
object FeaturedLogoComposableSingletons {
	internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(-2060121165, false, FeaturedLogoLambda1);
	internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(-501528391, false, FeaturedLogoLambda2);
}
