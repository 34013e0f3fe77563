/*
 * Bundles the search tap of the wish list hotel list: it reports Search and then closes the date
 * range bar through the MutableState it was given.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.runtime.MutableState

/**
 * Click handler that fires a Search action and then collapses the date range bar; the action is
 * sent before the bar state is cleared.
 */
internal class HotelWishListSearchClick(
    private val onScreenUiAction: (HotelWishListHotelListScreenUiAction) -> Unit,
    private val isDateRangeBarExpanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onScreenUiAction(HotelWishListHotelListScreenUiAction.Search.INSTANCE)
        // When the top bar icons read this same state, setting it to false hides the close icon
        // and shows the back icon.
        isDateRangeBarExpanded.value = false
    }
}
