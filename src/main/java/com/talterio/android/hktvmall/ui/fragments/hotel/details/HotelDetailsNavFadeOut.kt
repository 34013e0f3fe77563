/*
 * Supplies the NavHost exit transition as a function object, so every destination leaving the host
 * fades out, whichever entries the transition runs between.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

/**
 * It holds no state, so one shared object covers every navigation in the host.
 */
internal object HotelDetailsNavFadeOut :
  (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
    // Destinations fade out over 200 ms to fully transparent, the same length as the fade-in so
    // both run together.
    return fadeOut(animationSpec = tween(200), targetAlpha = 0f)
  }
}
