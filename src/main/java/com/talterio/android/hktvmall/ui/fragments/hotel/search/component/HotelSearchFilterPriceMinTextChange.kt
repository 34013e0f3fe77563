/*
 * Mirrors the max handler for typed min-price text. The field keeps every keystroke, and parseable
 * digits, after parseToBoundedFloatOrNull, replace the range's start while the end is read fresh
 * from priceRange.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceAtMost
import kotlin.ranges.rangeTo

internal class HotelSearchFilterPriceMinTextChange(
    private val minText: MutableState<String>,
    private val bounds: ClosedFloatingPointRange<Float>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) : (String) -> Unit {
    override fun invoke(digits: String) {
        setMinText(minText, digits)
        // Text that does not parse is still kept in the field, but the range stays unchanged until
        // the digits give a value.
        parseToBoundedFloatOrNull(bounds, digits)?.let { v ->
            val endV = getPriceRange(priceRange).endInclusive
            // The minimum is capped at the current maximum, so typing 500 while the maximum is 300
            // gives 300..300 rather than an inverted range.
            val start = v.coerceAtMost(endV)
            // Only the start changes here; this handler never touches maxText, so the other field
            // is left as typed.
            setPriceRange(priceRange, start..endV)
        }
    }
}
