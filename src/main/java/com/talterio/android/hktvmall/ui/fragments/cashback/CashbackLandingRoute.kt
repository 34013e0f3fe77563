package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.navigation.NavHostController

sealed class CashbackLandingRoute private constructor(val route: String) {
    /**
     * Every destination is opened the same way, clearing the stack down to and including the start
     * destination, so the back stack only ever holds the current tab.
     */
    protected fun doNavigate(navController: NavHostController, route: String) = navController.navigate(route) {
        // avoid building up a back stack of destinations
        popUpTo(navController.graph.startDestinationId) {
            // reset onto start destination
            inclusive = true
        }
        // Avoid multiple copies of same destination when current page is same
        launchSingleTop = true
        // Restore states when re-selecting a previously selected item
        restoreState = true
    }

    data object Home : CashbackLandingRoute("home") {
        fun navigate(navController: NavHostController) = doNavigate(navController, route)
    }

    data object Collection : CashbackLandingRoute("bookmark") {
        fun navigate(navController: NavHostController) = doNavigate(navController, route)
    }

    /**
     * The placeholder is replaced with the trimmed keyword and is not URL-encoded. An empty
     * default leaves an empty query value.
     */
    data object Category : CashbackLandingRoute("category?searchKeyword={searchKeyword}") {
        fun navigate(navController: NavHostController, searchKeyword: String = "") = doNavigate(
            navController,
            route.replace("{searchKeyword}", searchKeyword.trim())
        )
    }
}
