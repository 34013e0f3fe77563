/*
 * Holds no state, so one shared object can be passed wherever this callback is required.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

/**
 * Placeholder for the expanded date range bar's callback; invoking it deliberately changes no
 * state.
 */
internal object HotelWishListNoOpExpandedBarDateClick : () -> Unit {
    override fun invoke() {
        // NO-OP
    }
}
