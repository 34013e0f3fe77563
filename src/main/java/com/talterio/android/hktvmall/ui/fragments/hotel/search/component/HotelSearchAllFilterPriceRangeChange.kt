/*
 * Takes slider range changes for the all-filter price and writes them into the shared range state
 * after each end goes through clampToBounds with the fixed bounds.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState

internal class HotelSearchAllFilterPriceRangeChange(
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRangeDelegate: MutableState<ClosedFloatingPointRange<Float>>,
) : (ClosedFloatingPointRange<Float>) -> Unit {
    /**
     * Slider callback. Both ends are clamped to bounds first, so the stored range never leaves
     * them.
     */
    override fun invoke(value: ClosedFloatingPointRange<Float>) {
        // Clamping each end on its own can leave end below start.
        val start = clampToBounds(bounds, value.start)
        // If clampToBounds returns 500 for the start and 300 for the end, the stored range is
        // 500..500.
        val end = clampToBounds(bounds, value.endInclusive)
        // A crossed range collapses onto its start.
        priceRangeDelegate.value = if (end < start) start..start else start..end
    }
}
