package com.talterio.android.hktvmall.ui.fragments.hotel.search

import kotlinx.coroutines.CoroutineScope

internal class HotelSearchRemoveFromWishListTask(
    private val action: HotelSearchUiAction,
    private val viewModel: HotelSearchViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        action as HotelSearchUiAction.RemoveFromWishList
        val result = action.result
        // A missing hotel code leaves the wish list untouched; the cast above throws for any other
        // action type.
        if (result.hotelCode == null) return

        viewModel.hotelBookingRepository.removeHotelFromWishList(result.hotelCode)
    }
}
