/*
 * Writes slider range changes into the price sheet's working range after each end goes through
 * clampToBounds; the sheet then rewrites both text fields from what this stores.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState
import kotlin.ranges.rangeTo

internal class HotelSearchFilterPriceRangeChange(
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) : (ClosedFloatingPointRange<Float>) -> Unit {
    override fun invoke(range: ClosedFloatingPointRange<Float>) {
        // Both ends are clamped to bounds first, so a slider value outside them cannot reach the
        // stored range.
        val s = clampToBounds(bounds, range.start)
        // With clamped ends s = 800 and e = 500, the stored range is 800..800.
        val e = clampToBounds(bounds, range.endInclusive)
        // An inverted range collapses onto its start
        setPriceRange(priceRange, if (e < s) s..s else s..e)
    }
}
