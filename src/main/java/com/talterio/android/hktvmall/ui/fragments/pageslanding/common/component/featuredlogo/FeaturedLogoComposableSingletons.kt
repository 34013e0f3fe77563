package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.runtime.Composable

/**
 * Both sample lambdas are built once and held here, so every caller reuses the same instance.
 */
object FeaturedLogoComposableSingletons {
	internal var waterfallSample: @Composable () -> Unit = WaterfallFeaturedLogoSample
	internal var horizontalSample: @Composable () -> Unit = HorizontalFeaturedLogoSample
}
