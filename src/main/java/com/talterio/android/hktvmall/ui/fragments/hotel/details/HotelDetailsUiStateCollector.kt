/*
 * Publishes each new hotel details state to the view model's flows. Room options go to
 * _fullRoomOptions first. The state then goes to _uiState, with the room-details loading flag
 * copied from the current value, so the details load and the room load never overwrite each
 * other's flag.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * Being a suspend function type, an instance can be passed straight to a flow's collect as its
 * collector.
 */
internal class HotelDetailsUiStateCollector(
    private val viewModel: HotelDetailsViewModel
) : suspend (HotelDetailsUiState) -> Unit {

    override suspend fun invoke(newHotelDetailsUiState: HotelDetailsUiState) {
        // The full room list is set before the UI state, so anything reacting to the new UI state
        // already finds the matching unfiltered list.
        viewModel._fullRoomOptions.emit(newHotelDetailsUiState.filteredRoomOptions)
        // The room-options load sets and clears its own loading flag, so a rebuild keeps it: a
        // load that ended without rooms, or failed, stays finished when the details come later.
        viewModel._uiState.emit(
            newHotelDetailsUiState.copy(
                loadingState = newHotelDetailsUiState.loadingState.copy(
                    isRoomDetailsLoading = viewModel._uiState.value.loadingState.isRoomDetailsLoading
                )
            )
        )
    }
}
