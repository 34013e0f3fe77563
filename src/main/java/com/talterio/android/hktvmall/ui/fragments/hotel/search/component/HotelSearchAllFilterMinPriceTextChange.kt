/*
 * Handles edits to the all-filter min-price text, mirroring the max handler. The text always
 * updates, while a parsed value goes through clampToBounds and is capped at the range's current
 * end before it becomes the new start.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState

internal class HotelSearchAllFilterMinPriceTextChange(
    private val minTextDelegate: MutableState<String>,
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRangeDelegate: MutableState<ClosedFloatingPointRange<Float>>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        minTextDelegate.value = value
        // Text that does not parse, such as an empty field, is kept for display but leaves the
        // range untouched.
        val parsed = value.toFloatOrNull() ?: return
        val end = priceRangeDelegate.value.endInclusive
        // The start is capped at the current end, so typing a min above the max pins it to the
        // max.
        val clampedStart = clampToBounds(bounds, parsed).coerceAtMost(end)
        // The end is kept as it was, so with end 300 and a clamped 500 the range becomes 300..300.
        priceRangeDelegate.value = clampedStart..end
    }
}
