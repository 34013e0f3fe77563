/*
 * Bottom bar navigation handler. Given a HotelRoute, it asks that route to navigate with the
 * controller captured at construction.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.navigation.NavHostController

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.route.HotelRoute

/**
 * Navigates to the page of the given hotel route.
 */
internal class HotelLandingBottomBarNavigate(
    private val navController: NavHostController,
) : Function1<HotelRoute, Unit> {
    /**
     * Maps a route to its navigate call, so callers can pass any HotelRoute value.
     */
    override fun invoke(route: HotelRoute) {
        // Each known route calls its own navigate, so passing HotelWishlist leads to
        // HotelWishlist.navigate. A route added to HotelRoute needs its own branch here to be
        // reachable.
        when (route) {
            HotelRoute.HotelLanding -> HotelRoute.HotelLanding.navigate(navController)
            HotelRoute.HotelWishlist -> HotelRoute.HotelWishlist.navigate(navController)
            HotelRoute.HotelOrderList -> HotelRoute.HotelOrderList.navigate(navController)
            // Any other route falls back to the landing page
            else -> HotelRoute.HotelLanding.navigate(navController)
        }
    }
}
