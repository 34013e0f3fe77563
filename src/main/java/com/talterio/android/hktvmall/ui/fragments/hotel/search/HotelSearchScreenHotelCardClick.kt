/*
 * Captures one hotel item at construction, so each card needs its own instance. Invoking it hands
 * that captured item, with no fresh lookup, to the callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState

/**
 * Click handler that passes the whole item state to the detail navigation callback.
 */
internal class HotelSearchScreenHotelCardClick(
    private val goToDetailClick: (HotelItemUiState) -> Unit,
    private val item: HotelItemUiState,
) : () -> Unit {
    override fun invoke() {
        goToDetailClick(item)
    }
}
