/*
 * Computes month-grid layout numbers for a date picker and applies check-in/check-out rules to a
 * tapped date. calculateCalendarGrid sets a Calendar to the first of the month and derives the
 * leading blank cells, day counts, row count and a Chinese month label. handleDateSelection turns
 * the current check-in/check-out pair and a tapped date into the new pair.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper

import java.util.Calendar
import java.util.Date
import kotlin.math.min

object HotelDateSelectionHelper {
    fun calculateCalendarGrid(
        year: Int,
        month: Int,
        limitToTwoWeeks: Boolean = false
    ): CalendarGridData {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, 1)
        }

        // Calendar.SUNDAY is 1, so Sunday maps to column 0 and Saturday to column 6, giving the
        // number of blank cells before day 1.
        val firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1
        val daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val displayDays = if (limitToTwoWeeks) {
            // Shows only the days that fit in two week rows; for example, a month starting on
            // Wednesday (3) shows 11 days.
            min(daysInMonth, 14 - firstDayOfWeek)
        } else {
            daysInMonth
        }
        // Ceiling division by 7; 3 blanks plus 31 days gives (34 + 6) / 7 = 5 rows.
        val rows = (firstDayOfWeek + displayDays + 6) / 7

        return CalendarGridData(
            firstDayOfWeek = firstDayOfWeek,
            daysInMonth = daysInMonth,
            displayDays = displayDays,
            actualRows = rows,
            monthName = getMonthName(month)
        )
    }

    private fun getMonthName(month: Int): String {
        val monthNames = arrayOf(
            "1月", "2月", "3月", "4月", "5月", "6月",
            "7月", "8月", "9月", "10月", "11月", "12月"
        )
        // A month outside 1..12 throws ArrayIndexOutOfBoundsException.
        return monthNames[month - 1]
    }

    private fun isSameDay(date1: Date, date2: Date): Boolean {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()

        cal1.time = date1
        cal2.time = date2

        // Compares year and day of year in the default time zone, so the time of day is ignored.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    fun handleDateSelection(
        selectedDate: Date,
        checkInDate: Date?,
        checkOutDate: Date?
    ): Pair<Date, Date?> {
        // With no check-in, the tapped date becomes check-in; with both dates already set, a tap
        // starts a new selection as check-in.
        return when {
            checkInDate == null -> selectedDate to null
            checkOutDate == null -> {
                // Allow same-day selection or later dates for checkout
                if (selectedDate.after(checkInDate) || isSameDay(selectedDate, checkInDate)) {
                    checkInDate to selectedDate
                } else {
                    // A date before check-in replaces it and leaves checkout empty.
                    selectedDate to null
                }
            }
            else -> selectedDate to null
        }
    }
}
