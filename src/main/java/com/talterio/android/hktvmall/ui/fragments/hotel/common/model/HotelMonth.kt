/*
 * Maps calendar month numbers 1 to 12 to string resources holding their names. A numeric month can
 * be turned into displayable text by looking it up through fromMonthValue.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.common.model

import com.talterio.android.hktvmall.R

enum class HotelMonth(val month: Int, val monthRes: Int) {
    JANUARY(1, R.string.hotel_details_month_jan),
    FEBRUARY(2, R.string.hotel_details_month_feb),
    MARCH(3, R.string.hotel_details_month_mar),
    APRIL(4, R.string.hotel_details_month_apr),
    MAY(5, R.string.hotel_details_month_may),
    JUNE(6, R.string.hotel_details_month_jun),
    JULY(7, R.string.hotel_details_month_jul),
    AUGUST(8, R.string.hotel_details_month_aug),
    SEPTEMBER(9, R.string.hotel_details_month_sep),
    OCTOBER(10, R.string.hotel_details_month_oct),
    NOVEMBER(11, R.string.hotel_details_month_nov),
    DECEMBER(12, R.string.hotel_details_month_dec);

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose month matches. Any value
         * outside 1..12, such as 0 or 13, yields null, which callers must handle.
         */
        fun fromMonthValue(monthValue: Int): HotelMonth? {
            return entries.firstOrNull {
                it.month == monthValue
            }
        }
    }
}
