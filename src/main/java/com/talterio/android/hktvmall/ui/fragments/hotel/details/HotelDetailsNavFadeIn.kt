/*
 * Supplies the NavHost enter transition as a reusable function object, so every destination
 * entering the host fades in, whichever entries the transition runs between.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

/**
 * A singleton is enough because the transition reads nothing from the scope, so one instance
 * serves every navigation.
 */
internal object HotelDetailsNavFadeIn :
  (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
  override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
    // Destinations fade in over 200 ms from fully transparent, matching the fade-out used when
    // leaving.
    return fadeIn(animationSpec = tween(200), initialAlpha = 0f)
  }
}
