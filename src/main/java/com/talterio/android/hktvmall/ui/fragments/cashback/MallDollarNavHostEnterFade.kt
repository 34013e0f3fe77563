/*
 * Provides the shared enter transition for nav destinations as a singleton function object, so the
 * nav host can reuse one instance instead of building a new lambda each time.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/**
 * Fade-in over 200 ms with no delay, used as the enter transition for navigation destinations.
 */
internal object MallDollarNavHostEnterFade :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is never read, so every destination using this fades in the same way whatever
     * entry it comes from.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        fadeIn(
            tween(
                200,
                0
            )
        )
}
