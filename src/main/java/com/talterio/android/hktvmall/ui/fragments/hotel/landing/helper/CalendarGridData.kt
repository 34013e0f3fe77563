/*
 * Holds one month's calendar layout counts and label, as filled in by
 * HotelDateSelectionHelper.calculateCalendarGrid.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper

data class CalendarGridData(
    val firstDayOfWeek: Int,
    val daysInMonth: Int,
    val displayDays: Int,
    val actualRows: Int,
    val monthName: String
)
