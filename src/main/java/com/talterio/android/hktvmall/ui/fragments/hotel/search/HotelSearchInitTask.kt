package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class HotelSearchInitTask(
    private val action: HotelSearchUiAction,
    private val viewModel: HotelSearchViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException for any other action type, so this closure must only be run
        // for Init.
        action as HotelSearchUiAction.Init

        // Use the action's search values when all are given, else the latest stored record
        val record = when {
            // All three values must be present; a partial set falls back to the stored or default
            // record.
            action.bookingDate != null &&
                action.bookingPax != null &&
                action.destination != null -> HotelSearchRecord(
                destination = action.destination,
                dateData = action.bookingDate,
                paxData = action.bookingPax,
            )

            else -> viewModel.searchRecordRepository.getLatestSearchRecord()
                ?: viewModel.searchRecordLogic.createDefaultSearchRecord()
        }
        // A destination on the action overrides the stored one even when date or pax were missing.
        val initial = record.copy(destination = action.destination ?: record.destination)

        // Date, pax and destination are written both at the top level and into the search form so
        // the two start equal.
        viewModel._uiState.update {
            it.copy(
                hotelDateData = initial.dateData,
                hotelPaxData = initial.paxData,
                hotelDestination = initial.destination,
                isInitialized = true,
                searchForm = it.searchForm.copy(
                    hotelDateData = initial.dateData,
                    hotelDestinationData = initial.destination,
                    hotelPaxData = initial.paxData,
                ),
            )
        }

        // Reads the state after the update so the saved-code lookup sees the initialized values.
        viewModel.getSavedHotelCodes(viewModel._uiState.value)
    }
}
