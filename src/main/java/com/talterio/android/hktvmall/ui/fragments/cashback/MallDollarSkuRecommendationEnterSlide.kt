/*
 * Gives the SKU recommendation route its enter animation, a horizontal slide.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * The offset lambda returns the full width, so with a width of 1080 px the content starts at x =
 * 1080 and slides left into place. The scope is not read.
 */
object MallDollarSkuRecommendationEnterSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {

    // 200 ms enter animation offset by the full size
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInHorizontally(tween(200)) { it }
}
