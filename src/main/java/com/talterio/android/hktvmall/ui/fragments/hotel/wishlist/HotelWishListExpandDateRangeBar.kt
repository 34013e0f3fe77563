/*
 * Counterpart of HotelWishListCollapseDateRangeBar over the same kind of flag; it only ever writes
 * true.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.runtime.MutableState

/**
 * Expands the date range bar by setting the shared flag.
 */
internal class HotelWishListExpandDateRangeBar(
    private val isDateRangeBarExpanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        isDateRangeBarExpanded.value = true
    }
}
