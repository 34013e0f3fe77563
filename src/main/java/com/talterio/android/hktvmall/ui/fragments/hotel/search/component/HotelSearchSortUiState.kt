/*
 * Holds the hotel search sort flags and builds two sort options from them. Each option's checked
 * state follows its flag, and the list is ordered by display sequence.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelOption
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.sortByDisplaySequence

data class HotelSearchSortUiState(
    val isSortByPrice: Boolean = false,
    val isSortByRandom: Boolean = false,
    val options: List<HotelOption> = listOf(
        HotelOption(
            id = "sort_by_random",
            label = R.string.hotel_search_sort_option_all,
            checked = isSortByRandom,
            displaySeq = 1f
        ),
        HotelOption(
            id = "sort_by_price",
            label = R.string.hotel_search_sort_option_price_low_to_hight,
            checked = isSortByPrice,
            displaySeq = 2f
        )
    ).sortByDisplaySequence()
)
