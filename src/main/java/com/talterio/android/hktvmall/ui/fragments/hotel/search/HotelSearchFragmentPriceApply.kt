package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchFilterPriceBottomSheetUiState

internal class HotelSearchFragmentPriceApply(
    private val fragment: HotelSearchFragment,
) : (HotelSearchFilterPriceBottomSheetUiState) -> Unit {
    /**
     * Only min and max are forwarded. Validating their order is left to the ApplyPrice handling.
     */
    override fun invoke(
        state: HotelSearchFilterPriceBottomSheetUiState
    ) {
        fragment.viewModel.onAction(
            HotelSearchUiAction.ApplyPrice(
                min = state.minPrice,
                max = state.maxPrice,
            )
        )
    }
}
