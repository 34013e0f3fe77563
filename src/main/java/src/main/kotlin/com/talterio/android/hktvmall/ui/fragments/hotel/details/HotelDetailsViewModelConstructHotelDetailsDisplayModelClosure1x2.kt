package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

internal class HotelDetailsViewModelConstructHotelDetailsDisplayModelClosure1x2(
    private val viewModel: HotelDetailsViewModel
) : suspend (HotelDetailsUiState) -> Unit {

    override suspend fun invoke(newHotelDetailsUiState: HotelDetailsUiState) {
        // The full room list is set before the UI state, so anything reacting to the new UI state
        // already finds the matching unfiltered list.
        viewModel._fullRoomOptions.emit(newHotelDetailsUiState.filteredRoomOptions)
        viewModel._uiState.emit(newHotelDetailsUiState)
    }
}
