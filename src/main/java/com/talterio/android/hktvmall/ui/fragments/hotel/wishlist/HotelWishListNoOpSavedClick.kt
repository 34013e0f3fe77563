/*
 * Its (HotelBrief, Boolean) -> Unit shape matches the onSavedClick parameter of
 * HotelWishListHotelCardItem.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief

/**
 * Save toggle handler that ignores both the hotel and the requested state.
 */
internal object HotelWishListNoOpSavedClick :
    (HotelBrief, Boolean) -> Unit {
    override fun invoke(hotel: HotelBrief, isSaved: Boolean) {
        // NO-OP
    }
}
