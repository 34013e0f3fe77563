/*
 * Immutable price-range state for the price filter bottom sheet.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

/**
 * Defaults match the all-filter state's 0 to 20000 range.
 */
data class HotelSearchFilterPriceBottomSheetUiState(
    val minPrice: Int = 0,
    val maxPrice: Int = 20000
)
