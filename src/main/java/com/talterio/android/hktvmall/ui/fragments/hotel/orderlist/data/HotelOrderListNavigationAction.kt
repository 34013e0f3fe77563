/*
 * Lists the screens the hotel order list can ask to open, with the id each destination needs.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

/**
 * Being sealed, a when expression over these five actions must cover each one, so a new case won't
 * compile until it is handled.
 */
sealed interface HotelOrderListNavigationAction {
    data class NavigateToHotelDetailsScreen(
        val hotelId: String
    ) : HotelOrderListNavigationAction

    data class NavigateToOrderDetailsScreen(
        val orderId: String
    ) : HotelOrderListNavigationAction

    data object NavigateToHotelLanding : HotelOrderListNavigationAction

    data object NavigateToWishlist : HotelOrderListNavigationAction

    data class NavigateToBookingConfirmationScreen(
        val orderId: String
    ) : HotelOrderListNavigationAction
}
