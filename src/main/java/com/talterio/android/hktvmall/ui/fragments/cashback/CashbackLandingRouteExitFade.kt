/*
 * Supplies the exit transition for cashback navigation routes: a plain fade-out over a 200 ms
 * tween.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/** Exit animation for cashback routes. */
internal object CashbackLandingRouteExitFade :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is never read, so every initial and target route gets the same fade.
     */
    override fun invoke(navHostScope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        fadeOut(
            animationSpec = tween(200)
        )
}
