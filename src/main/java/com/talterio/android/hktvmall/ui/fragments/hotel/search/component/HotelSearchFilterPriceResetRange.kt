/*
 * Puts the price sheet's working range back to the given bounds in one write; the sheet's Reset
 * click resets the two text fields separately.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState

internal class HotelSearchFilterPriceResetRange(
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) : () -> Unit {
    /**
     * Resets the selection to the full bounds, clearing any price filter.
     */
    override fun invoke() = setPriceRange(priceRange, bounds)
}
