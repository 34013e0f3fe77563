package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState

/**
 * Reports a save toggle for the hotel captured at construction. For example, an instance built
 * with isSave false sends true on every tap until it is rebuilt from newer state.
 */
internal class HotelSearchScreenWishListClick(
    private val item: HotelItemUiState,
    private val onSavedClick: (HotelBrief, Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Sends the inverted saved flag; a null hotelItem makes the click do nothing.
        item.hotelItem?.let { hotel -> onSavedClick(hotel, !item.isSave) }
    }
}
