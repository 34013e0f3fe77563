/*
 * Enter transition for hotel navigation destinations, written as a shared function object that
 * maps the transition scope to a fade.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

internal object HotelLandingNavFadeIn :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    /**
     * The scope argument is ignored, so every destination fades in the same way whatever the
     * initial and target entries are.
     */
    override fun invoke(navHost: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // Plain 200 ms fade with no slide. It matches the fade-out duration, so entering and
        // leaving destinations cross-fade over the same span.
        return fadeIn(tween(200))
    }
}
