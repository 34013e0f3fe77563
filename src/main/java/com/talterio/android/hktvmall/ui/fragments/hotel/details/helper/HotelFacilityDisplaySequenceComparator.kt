/*
 * Supplies a comparator that sorts hotel filters by their display sequence.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.helper

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFilter
import java.util.Comparator

/**
 * Orders elements of any T by HotelFilter.displaySequence, smallest first; every element must be a
 * HotelFilter or the cast throws ClassCastException.
 */
class HotelFacilityDisplaySequenceComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both sequences become Float before compareValues; e.g. 2 and 10 give a negative result,
        // so 2 sorts first, and equal sequences give 0.
        return compareValues(
            (o1 as HotelFilter).displaySequence.toFloat(),
            (o2 as HotelFilter).displaySequence.toFloat()
        )
    }
}
