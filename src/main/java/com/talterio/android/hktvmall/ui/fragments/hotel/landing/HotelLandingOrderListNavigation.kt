/*
 * Routes order list navigation actions in two ways. A return to the hotel landing page is done
 * directly on the given NavController, while screen targets are delegated to a callback supplied
 * by the owner. Both dependencies come in through the constructor and are kept for the object's
 * life.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.route.HotelRoute
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction
import androidx.navigation.NavController

internal class HotelLandingOrderListNavigation(
    private val navController: NavController,
    private val onOrderListNavigationAction: Function1<HotelOrderListNavigationAction, Unit>,
) : Function1<HotelOrderListNavigationAction, Unit> {
    /**
     * Returning to the hotel landing page is handled here with this nav controller. The four
     * listed targets are passed up to the outer callback. Any other navigation action falls
     * through and is silently dropped, so a new action type needs a branch here.
     * NavigateToWishlist is compared by equality because it is a single instance.
     */
    override fun invoke(navigationAction: HotelOrderListNavigationAction) {
        if (navigationAction is HotelOrderListNavigationAction.NavigateToHotelLanding) {
            // Navigates through the HotelRoute helper; the outer callback is not called for this
            // action.
            HotelRoute.HotelLanding.navigate(navController)
        } else if (
            (navigationAction is HotelOrderListNavigationAction.NavigateToBookingConfirmationScreen) ||
            (navigationAction is HotelOrderListNavigationAction.NavigateToHotelDetailsScreen) ||
            (navigationAction is HotelOrderListNavigationAction.NavigateToOrderDetailsScreen) ||
            navigationAction == HotelOrderListNavigationAction.NavigateToWishlist
        ) {
            // The same action object is passed on, so the callback can read its data.
            onOrderListNavigationAction.invoke(navigationAction)
        }
    }
}
