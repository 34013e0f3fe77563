package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.core.CalendarDay

/**
 * Passes day clicks of the single-selection calendar through
 * [handleDateClick] and stores the resulting selection.
 */
internal class HotelBookingCalenderSingleSelectionDayClick(
    private val selectionState: MutableState<DateSelection>
) : Function1<CalendarDay, Unit> {
    /**
     * Reads the current selection at click time so each click builds on the latest stored state.
     */
    override fun invoke(clickedDay: CalendarDay) {
        // Errors are ignored here; an invalid click leaves the stored selection unchanged.
        handleDateClick(
            clickedDay = clickedDay,
            currentSelection = selectionState.value,
            onDateSelected = { newSelection -> selectionState.value = newSelection },
            onError = {}
        )
    }
}
