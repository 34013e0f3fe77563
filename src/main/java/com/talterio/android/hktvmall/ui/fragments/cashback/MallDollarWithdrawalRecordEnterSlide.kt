/*
 * Supplies the withdrawal record enter animation as a singleton function object that the nav host
 * can take directly.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

/**
 * Enter transition of a 200 ms horizontal slide in from the right edge.
 */
internal object MallDollarWithdrawalRecordEnterSlide : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    /**
     * The scope is never read, and the offset comes from the shared EnterOffsetIdentity, so no
     * lambda is created at this call.
     */
    override fun invoke(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>
    ): EnterTransition = slideInHorizontally(tween(200), EnterOffsetIdentity)
}
