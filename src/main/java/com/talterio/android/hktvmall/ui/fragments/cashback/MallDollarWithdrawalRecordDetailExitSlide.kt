/*
 * Gives the withdrawal record detail route its exit animation, a horizontal slide.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * The offset lambda returns the full width, so content ends one whole width to the right (x = 1080
 * for a 1080 px width). The scope is not read.
 */
object MallDollarWithdrawalRecordDetailExitSlide :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {

    // 200 ms exit animation offset by the full size
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutHorizontally(tween(200)) { it }
}
