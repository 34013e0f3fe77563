/*
 * Supplies a comparator for room option filter tags held as pairs, keyed on the HotelFilter in
 * each pair's second slot.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.helper

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFilter
import java.util.Comparator

/**
 * Orders Pair elements by the displaySequence of their second value, smallest first; a non-Pair
 * element or a second value that is not a HotelFilter throws ClassCastException.
 */
class RoomOptionFilterTagDisplaySequenceComparator<T> : Comparator<T> {
    override fun compare(filterFacility1: T, filterFacility2: T): Int {
        val a = ((filterFacility1 as Pair<*, *>).second as HotelFilter).displaySequence.toFloat()
        val b = ((filterFacility2 as Pair<*, *>).second as HotelFilter).displaySequence.toFloat()
        // The first value of each pair is never read; e.g. a=1 and b=3 give a negative result, so
        // the pair whose filter has sequence 1 comes first.
        return compareValues(a, b)
    }
}
