/*
 * Turns a tab selection on the cashback landing screen into navigation on the shared controller,
 * which is held for the handler's lifetime.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.navigation.NavHostController

/**
 * Maps a CashbackLandingRoute to navigation on the given controller.
 */
class CashbackLandingTabClick(
    private val navController: NavHostController
) : (CashbackLandingRoute) -> Unit {
    override fun invoke(route: CashbackLandingRoute) {
        // Only Home, Category and Collection navigate. Any other route is ignored without an
        // error.
        when (route) {
            // Each case calls that route's own navigate with the controller, so how the back stack
            // changes is decided inside CashbackLandingRoute.
            CashbackLandingRoute.Home -> CashbackLandingRoute.Home.navigate(navController)
            CashbackLandingRoute.Category -> CashbackLandingRoute.Category.navigate(navController)
            CashbackLandingRoute.Collection -> CashbackLandingRoute.Collection.navigate(navController)
            else -> {}
        }
    }
}
