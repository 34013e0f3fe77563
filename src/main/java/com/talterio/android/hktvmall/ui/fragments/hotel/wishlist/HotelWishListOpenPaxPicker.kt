/*
 * Same pattern as HotelWishListOpenDatePicker, sending OpenPaxPicker.INSTANCE on each call; it
 * holds only the handler and does no picker work itself.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

/**
 * Forwards a request to open the guest count picker to the screen UI action handler.
 */
internal class HotelWishListOpenPaxPicker(
    private val onScreenUiAction: (HotelWishListHotelListScreenUiAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onScreenUiAction.invoke(HotelWishListHotelListScreenUiAction.OpenPaxPicker.INSTANCE)
    }
}
