/*
 * Models the hotel screens as a closed set of singleton destinations, each holding a route string,
 * and sends every jump through one shared helper. Each object's navigate method hands its route to
 * doNavigate. That helper pops the back stack to the graph's start destination before adding the
 * target, so moving between these screens does not pile up entries.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.route

import androidx.navigation.NavController

sealed class HotelRoute(val route: String) {
    /**
     * Protected, so only the destination objects can call it. The route argument lets SearchResult
     * pass an edited string instead of its stored route.
     */
    protected fun doNavigate(navController: NavController, route: String) {
        navController.navigate(route) {
            // Pop up to the start destination of the graph, saving its state
            popUpTo(navController.graph.startDestinationId) {
                // Pairs with restoreState below: the state saved for popped entries is what a
                // later visit to the same destination gets back.
                saveState = true
            }
            // Avoid multiple copies of the same destination when
            // reselecting the same item
            launchSingleTop = true
            // Restore state when reselecting a previously selected item
            restoreState = true
        }
    }

    /**
     * Every object except SearchResult repeats this shape and differs only in its route string.
     */
    data object HotelLanding : HotelRoute("hotelLanding") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }
    data object HotelPaxSearch : HotelRoute("hotelPaxSearch") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }
    data object HotelDestinationSearch : HotelRoute("hotelDestinationSearch") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }
    data object HotelDateSearch : HotelRoute("hotelDateSearch/{initialStartDate}/{initialEndDate}") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }
    data object SearchResult : HotelRoute("searchResult") {
        fun navigate(navController: NavController, searchKeyword: String = "") {
            doNavigate(navController,
                route.replace("{searchKeyword}", searchKeyword.trim())
            )
        }
    }

    data object HotelWishlist : HotelRoute("hotelDetail") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }

    data object AccountSetting : HotelRoute("AccountSetting") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }

    data object HotelOrderList : HotelRoute("HotelOrderList") {
        fun navigate(navController: NavController) {
            doNavigate(navController, route)
        }
    }
}
