/*
 * Exit transition counterpart of HotelLandingNavFadeIn, kept as a stateless object so one instance
 * serves every destination.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

internal object HotelLandingNavFadeOut :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    /**
     * The scope argument is ignored, so the fade is the same for every pair of initial and target
     * entries.
     */
    override fun invoke(navHost: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Plain 200 ms fade that matches the fade-in duration, so the outgoing destination
        // disappears in step with the incoming one.
        return fadeOut(tween(200))
    }
}
