/*
 * Gives the edit FPS account destination its exit animation, a horizontal slide whose target
 * offset comes from MyMallExitOffsetIdentity.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Exit transition of a 200 ms slide out to the right.
 */
internal object MallDollarEditFpsAccountExitSlide : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    /**
     * tween(200) is passed by position as the animation spec, and the offset function as the
     * target offset.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): ExitTransition = slideOutHorizontally(tween(200), MyMallExitOffsetIdentity)
}
