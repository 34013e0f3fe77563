package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption

data class HotelFilterBarUiState(
    val filterCount: Int = 0,
    val cancelFreeSelected: Boolean = false,
    val priceRange: IntRange? = null
) {
    /**
     * Marked selected whenever any filter is counted, not only when "all" itself is picked.
     */
    val allFilter = HotelOption(
        id = "all",
        titleRes = R.string.hotel_search_filter_all,
        isSelected = filterCount > 0,
        sortKey = 1f
    )

    val cancelFree = HotelOption(
        id = "cancel_free",
        titleRes = R.string.hotel_search_free_cancel,
        isSelected = cancelFreeSelected,
        sortKey = 2f
    )

    /**
     * Selected only when the price range differs from the default, as judged by isPriceDefault,
     * which is also given null.
     */
    val price = HotelOption(
        id = "price",
        titleRes = R.string.hotel_search_price,
        isSelected = !isPriceDefault(priceRange),
        sortKey = 3f
    )
}
