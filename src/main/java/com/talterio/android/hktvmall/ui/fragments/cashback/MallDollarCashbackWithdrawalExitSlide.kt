/*
 * Supplies the horizontal slide used when the withdrawal destination leaves. Its type matches the
 * navigation exitTransition parameter, and it pairs with the matching enter slide.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Being an object, it holds no state, and one instance is shared by every destination that uses
 * it.
 */
object MallDollarCashbackWithdrawalExitSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * Mirrors the enter transition: it moves from zero to one full width right over 200 ms, with
     * the same duration so paired animations stay in step.
     */
    override fun invoke(contentTransform: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // Slides out towards the right edge
        return slideOutHorizontally(
            animationSpec = tween(
                durationMillis = 200
            ),
            targetOffsetX = { it }
        )
    }
}
