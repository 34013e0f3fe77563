package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import c0.b_2
import hl.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Renders one calendar day and handles its click for the component identified by pKey.
 */
internal class ServiceDealDatePickerServiceDealDatePickerClosure1x1x1(
    private val viewModel: ServiceDealViewModel,
    private val pKey: String,
    private val onServiceDealValueUpdated: (a_2) -> Unit,
    private val dismissPicker: () -> Unit,
    private val selectionState: MutableState<DateSelection>,
    private val selectedDayState: MutableState<a_2?>,
) : @Composable (b_2, a_2) -> Unit {

    @Composable
    override fun invoke(
        scope: b_2,
        day: a_2,
    ) {
        // Read before the click lambda so each recomposition draws the day with the latest
        // selection.
        val selection = readSelection(selectionState)
        // Day already stored for this component key, if any
        val existing = viewModel.uiState?.value?.serviceDealValue?.get(this.pKey) as? a_2
        // The click handler is only recreated when the callbacks change
        val onClick = remember(this.onServiceDealValueUpdated, this.dismissPicker) {
            { clickedDay: a_2 ->
                writeSelectedDay(this.selectedDayState, clickedDay)
                // Only the date-range selection is updated here; the stored value is handled by
                // the callback below.
                handleDateClick(
                    day = clickedDay,
                    currentSelection = readSelection(this.selectionState),
                    updateSelection = { newSelection -> writeSelection(this.selectionState, newSelection) },
                    updateValue = {}
                )
                // The stored value and dismissal only happen when a selected day is present after
                // the click is handled.
                val selected = readSelectedDay(this.selectedDayState)
                if (selected != null) {
                    // The parent is notified before the picker closes.
                    this.onServiceDealValueUpdated(selected)
                    this.dismissPicker()
                }
            }
        }
        Day(
            day = day,
            selection = selection,
            selectedDateValue = existing,
            onClick = onClick,
        )
    }
}
