/*
 * Immutable state for the combined hotel search filter, pairing a price range with three
 * checked-selection groups.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotKeywordChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelChecked
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.RoomChecked

/**
 * Defaults give the full 0 to 20000 price range, with each group built from its no-argument
 * constructor.
 */
data class HotelSearchAllFilterUiState(
    val minPrice: Int = 0,
    val maxPrice: Int = 20000,

    val hotKeywordChecked: HotKeywordChecked = HotKeywordChecked(),
    val hotelChecked: HotelChecked = HotelChecked(),
    val roomChecked: RoomChecked = RoomChecked(),
)
