package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchSortUiState

internal class HotelSearchFragmentSortSelected(
    private val fragment: HotelSearchFragment,
) : (HotelSearchSortUiState) -> Unit {
    /**
     * The sort choice goes straight to the view model. The random flag is passed alongside
     * sortType rather than replacing it.
     */
    override fun invoke(state: HotelSearchSortUiState) {
        fragment.viewModel.onAction(
            HotelSearchUiAction.Sort(
                isSortByPrice = state.isSortByPrice,
                isSortByRandom = state.isSortByRandom,
            )
        )
    }
}
