/*
 * Defines the hotel details navigation destinations as sealed objects, each pairing a route string
 * with a navigate method that forwards to one shared helper, so every destination gets the same
 * back-stack handling.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import androidx.navigation.NavController

/**
 * The private constructor limits the routes to the nested objects.
 */
sealed class HotelDetailsRoute private constructor(val route: String) {
    data object HotelDetails : HotelDetailsRoute(route = "hotelDetails") {
        fun navigate(navController: NavController) = doNavigate(
            navController = navController,
            route = this.route
        )
    }

    data object HotelDateSearch : HotelDetailsRoute(route = "hotelDateSearch/{initialStartDate}/{initialEndDate}") {
        fun navigate(navController: NavController) = doNavigate(
            navController = navController,
            route = this.route
        )
    }

    data object HotelPaxSearch : HotelDetailsRoute(route = "hotelPaxSearch") {
        fun navigate(navController: NavController) = doNavigate(
            navController = navController,
            route = this.route
        )
    }

    protected fun doNavigate(
        navController: NavController,
        route: String
    ) {
        // Pops up to the graph's start destination before navigating
        navController.navigate(route) {
            popUpTo(navController.graph.startDestinationId) {
                // Keeps the state of the popped destinations so it can be restored later.
                saveState = true
            }

            // Stops a second copy of the destination being stacked when it is already on top.
            launchSingleTop = true
            // Restores any state saved for this route by an earlier pop with saveState.
            restoreState = true
        }
    }
}
