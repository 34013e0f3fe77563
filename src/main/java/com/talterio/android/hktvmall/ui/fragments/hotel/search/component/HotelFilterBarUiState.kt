/*
 * Turns the filter count, the free-cancellation flag and the price range into three filter-bar
 * options. Their checked flags are worked out once, when the state is constructed, so copy() with
 * new inputs produces fresh options. displaySeq values 1, 2 and 3 give their order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption

data class HotelFilterBarUiState(
    val filterCount: Int = 0,
    val cancelFreeSelected: Boolean = false,
    val priceRange: IntRange? = null
) {
    /**
     * Checked only for a positive count, so zero or a negative count leaves it unchecked.
     */
    val allFilter = HotelOption(
        id = "all",
        label = R.string.hotel_search_filter_all,
        checked = filterCount > 0,
        displaySeq = 1f
    )

    val cancelFree = HotelOption(
        id = "cancel_free",
        label = R.string.hotel_search_free_cancel,
        checked = cancelFreeSelected,
        displaySeq = 2f
    )

    val price = HotelOption(
        id = "price",
        label = R.string.hotel_search_price,
        checked = !isPriceDefault(priceRange),
        displaySeq = 3f
    )
}

/**
 * A null range or exactly 0..20000 counts as default, so the price chip is unchecked; 0..15000 or
 * 100..20000 makes it checked.
 */
private fun isPriceDefault(priceRange: IntRange?): Boolean =
    priceRange == null || (priceRange.first == 0 && priceRange.last == 20000)
