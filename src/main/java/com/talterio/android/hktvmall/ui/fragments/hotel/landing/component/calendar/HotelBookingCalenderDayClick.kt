/*
 * Implements Function1 so an instance serves as a plain day-click lambda; it keeps no state beyond
 * the shared MutableState, and a null onSelectionChanged means clicks only update that state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.core.CalendarDay

/**
 * Passes day clicks of [HotelBookingCalender] through [handleDateClick],
 * stores the resulting selection and reports it to [onSelectionChanged].
 */
internal class HotelBookingCalenderDayClick(
    private val onError: () -> Unit,
    private val selectionState: MutableState<DateSelection>,
    private val onSelectionChanged: ((DateSelection) -> Unit)?
) : Function1<CalendarDay, Unit> {
    override fun invoke(clickedDay: CalendarDay) {
        // The state is written before the listener runs, so a listener reading selectionState
        // already sees the new selection.
        handleDateClick(
            clickedDay = clickedDay,
            currentSelection = selectionState.value,
            onDateSelected = { newSelection ->
                selectionState.value = newSelection
                onSelectionChanged?.invoke(newSelection)
            },
            onError = onError
        )
    }
}
