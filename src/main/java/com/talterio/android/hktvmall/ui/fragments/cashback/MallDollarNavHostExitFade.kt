/*
 * Provides the shared exit transition for nav destinations as a singleton function object, so the
 * nav host can reuse one instance instead of building a new lambda each time.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * Fade-out over 200 ms with no delay, matching the 200 ms fade-in so screens cross-fade.
 */
internal object MallDollarNavHostExitFade :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is never read, so every destination using this fades out identically whatever
     * entry is leaving.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        fadeOut(
            tween(
                200,
                0
            )
        )
}
