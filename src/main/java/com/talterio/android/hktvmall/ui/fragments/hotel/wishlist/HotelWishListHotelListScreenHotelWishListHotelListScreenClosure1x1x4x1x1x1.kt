package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.runtime.MutableState

/**
 * Expands the date range bar by setting the shared flag.
 */
internal class HotelWishListHotelListScreenHotelWishListHotelListScreenClosure1x1x4x1x1x1(
    private val isDateRangeBarExpanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isDateRangeBarExpanded.value = true
    }
}
