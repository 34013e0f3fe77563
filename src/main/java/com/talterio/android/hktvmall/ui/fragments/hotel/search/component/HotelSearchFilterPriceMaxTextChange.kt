/*
 * Handles typed max-price text in the price sheet. The field always shows what was typed, and
 * parseToBoundedFloatOrNull turns parseable digits into a value that replaces the range's end.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.rangeTo

internal class HotelSearchFilterPriceMaxTextChange(
    private val maxText: MutableState<String>,
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) : (String) -> Unit {
    override fun invoke(digits: String) {
        // The text is stored before parsing, so an empty field or a lone "-" stays on screen while
        // the range keeps its old end.
        setMaxText(maxText, digits)
        // Text that does not parse is still kept in the field, but the range stays unchanged until
        // the digits give a value.
        parseToBoundedFloatOrNull(bounds, digits)?.let { v ->
            val startV = getPriceRange(priceRange).start
            // The maximum is raised to at least the current minimum, so typing 100 while the
            // minimum is 300 gives 300..300 rather than an inverted range.
            val end = v.coerceAtLeast(startV)
            setPriceRange(priceRange, startV..end)
        }
    }
}
