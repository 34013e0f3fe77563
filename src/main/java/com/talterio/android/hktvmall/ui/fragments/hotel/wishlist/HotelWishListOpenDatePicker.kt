/*
 * Click handler that sends the OpenDatePicker.INSTANCE action on each call, so every call carries
 * the same action object.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

/**
 * Forwards a request to open the date picker to the screen UI action handler.
 */
internal class HotelWishListOpenDatePicker(
    private val onScreenUiAction: (HotelWishListHotelListScreenUiAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onScreenUiAction.invoke(HotelWishListHotelListScreenUiAction.OpenDatePicker.INSTANCE)
    }
}
