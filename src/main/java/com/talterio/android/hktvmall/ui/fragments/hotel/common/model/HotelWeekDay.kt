/*
 * Maps weekday numbers 1 to 7, starting at Monday, to string resources holding their names, looked
 * up through fromWeekDayValue.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.common.model

import com.talterio.android.hktvmall.R

enum class HotelWeekDay(val weekDay: Int, val weekDayRes: Int) {
    MONDAY(1, R.string.hotel_details_weekday_mon),
    TUESDAY(2, R.string.hotel_details_weekday_tue),
    WEDNESDAY(3, R.string.hotel_details_weekday_wed),
    THURSDAY(4, R.string.hotel_details_weekday_thu),
    FRIDAY(5, R.string.hotel_details_weekday_fri),
    SATURDAY(6, R.string.hotel_details_weekday_sat),
    SUNDAY(7, R.string.hotel_details_weekday_sun);

    companion object {
        /**
         * Returns the first entry whose weekDay equals the value, so 7 gives SUNDAY while 0 or 8
         * give null, which callers must handle.
         */
        fun fromWeekDayValue(weekDayValue: Int): HotelWeekDay? {
            return entries.firstOrNull {
                it.weekDay == weekDayValue
            }
        }
    }
}
