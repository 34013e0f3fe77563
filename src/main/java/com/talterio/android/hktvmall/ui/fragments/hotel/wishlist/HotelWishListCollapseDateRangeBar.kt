/*
 * Click handler holding the expanded flag; it only writes false, so repeated calls leave the bar
 * collapsed, and HotelWishListExpandDateRangeBar is the reverse.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.runtime.MutableState

/**
 * Collapses the date range bar by clearing the shared flag.
 */
internal class HotelWishListCollapseDateRangeBar(
    private val isDateRangeBarExpanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        isDateRangeBarExpanded.value = false
    }
}
