/*
 * Navigation actions the screen raises for its fragment to handle.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

sealed interface HotelWishListHotelListScreenAction {

    data object Back : HotelWishListHotelListScreenAction

    data class GoToHotelDetails(val hotelCode: String) : HotelWishListHotelListScreenAction
}
