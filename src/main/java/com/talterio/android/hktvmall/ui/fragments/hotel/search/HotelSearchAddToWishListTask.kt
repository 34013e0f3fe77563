/*
 * Coroutine body that adds the hotel from one AddToWishList action to the wish list through the
 * view model's hotelBookingRepository.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import kotlinx.coroutines.CoroutineScope

internal class HotelSearchAddToWishListTask(
    private val action: HotelSearchUiAction,
    private val viewModel: HotelSearchViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other action type throws ClassCastException here; after the cast, action is
        // smart-cast so action.result resolves.
        action as HotelSearchUiAction.AddToWishList
        val result = action.result
        // A wish-list add needs a hotel code plus a non-empty pref code and name; otherwise
        // nothing is sent.
        if (result.hotelCode == null) return
        if (result.prefCode.isNullOrEmpty()) return
        if (result.prefName.isNullOrEmpty()) return

        // The area codes are passed as they are, even when null.
        viewModel.hotelBookingRepository.addHotelToWishList(
            result.hotelCode,
            result.prefCode,
            result.prefName,
            result.area1Code,
            result.area2Code,
        )
    }
}
