/*
 * Supplies the enter transition for cashback navigation routes: a plain fade-in over a 200 ms
 * tween.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/** Enter animation for cashback routes. */
internal object CashbackLandingRouteEnterFade :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope is never read, so every initial and target route gets the same fade.
     */
    override fun invoke(navHostScope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        fadeIn(
            animationSpec = tween(200)
        )
}
