/*
 * Supplies the horizontal slide used when the withdrawal destination enters. Its type matches the
 * navigation enterTransition parameter, and it pairs with the matching exit slide.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Being an object, it holds no state, and one instance is shared by every destination that uses
 * it.
 */
object MallDollarCashbackWithdrawalEnterSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The offset lambda receives the full width, so the screen starts one width to the right and
     * slides to zero over 200 ms.
     */
    override fun invoke(contentTransform: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        // Slides in from the right edge
        return slideInHorizontally(
            animationSpec = tween(
                durationMillis = 200
            ),
            initialOffsetX = { it }
        )
    }
}
