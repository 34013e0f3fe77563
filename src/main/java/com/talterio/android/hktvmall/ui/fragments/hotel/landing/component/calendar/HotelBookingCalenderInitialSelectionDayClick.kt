package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.core.CalendarDay

/**
 * Passes day clicks of the calendar with an initial selection through
 * [handleDateClick] and stores the resulting selection.
 */
internal class HotelBookingCalenderInitialSelectionDayClick(
    private val selectionState: MutableState<DateSelection>
) : Function1<CalendarDay, Unit> {
    /**
     * Reads the current selection at click time, so each click builds on the latest stored state
     * rather than one captured earlier.
     */
    override fun invoke(clickedDay: CalendarDay) {
        // Errors from handleDateClick are dropped here; an invalid click leaves the stored
        // selection unchanged.
        handleDateClick(
            clickedDay = clickedDay,
            currentSelection = selectionState.value,
            onDateSelected = { newSelection -> selectionState.value = newSelection },
            onError = {}
        )
    }
}
