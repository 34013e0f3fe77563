/*
 * Gives the edit FPS account destination its enter animation, a horizontal slide whose starting
 * offset comes from MyMallEnterOffsetIdentity.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition of a 200 ms slide in from the right, the same motion as the other enter
 * transition.
 */
internal object MallDollarEditFpsAccountEnterSlide : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    /**
     * tween(200) is passed by position as the animation spec, and the offset function as the
     * initial offset.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = slideInHorizontally(tween(200), MyMallEnterOffsetIdentity)
}
