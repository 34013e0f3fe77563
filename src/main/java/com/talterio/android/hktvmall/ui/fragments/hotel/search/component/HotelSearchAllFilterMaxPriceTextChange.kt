/*
 * Handles edits to the all-filter max-price text. The text state always takes the keystroke, and
 * only text that parses as a Float moves the shared range's end.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState

internal class HotelSearchAllFilterMaxPriceTextChange(
    private val maxTextDelegate: MutableState<String>,
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRangeDelegate: MutableState<ClosedFloatingPointRange<Float>>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        maxTextDelegate.value = value
        // Text that does not parse stays visible while the range keeps its old end.
        val parsed = value.toFloatOrNull() ?: return
        val clampedEnd = clampToBounds(bounds, parsed)
        // The start is read at call time, so a min typed just before is honoured. With start 300
        // and a clamped end of 100, the range becomes 300..300.
        val start = priceRangeDelegate.value.start
        // An end below start is raised to start, so the range never inverts.
        priceRangeDelegate.value = start..clampedEnd.coerceAtLeast(start)
    }
}
