package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.sortByDisplaySequence

data class HotelSearchSortUiState(
    val isSortByPrice: Boolean = false,
    val isSortByRandom: Boolean = false,
    val options: List<HotelOption> = listOf(
        HotelOption(
            key = "sort_by_random",
            title = R.string.hotel_search_sort_option_all,
            selected = isSortByRandom,
            displaySequence = 1f
        ),
        HotelOption(
            key = "sort_by_price",
            title = R.string.hotel_search_sort_option_price_low_to_hight,
            selected = isSortByPrice,
            displaySequence = 2f
        )
    ).sortByDisplaySequence()
)
