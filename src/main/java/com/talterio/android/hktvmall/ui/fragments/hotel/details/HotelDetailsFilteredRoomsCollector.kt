/*
 * Writes each filtered room list it receives into the view model's UI state, so a flow of filter
 * results can feed that state directly.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel
import kotlinx.coroutines.flow.update

internal class HotelDetailsFilteredRoomsCollector(
    private val viewModel: HotelDetailsViewModel
) : suspend (List<RoomOptionDisplayModel>) -> Unit {

    override suspend fun invoke(filteredRoomOptions: List<RoomOptionDisplayModel>) {
        // Only the filtered room list is replaced, and all other UI state fields stay as they
        // were.
        viewModel._uiState.update {
            // update reruns this copy if another writer changed the state first, so a concurrent
            // change is not overwritten.
            it.copy(
                filteredRoomOptions = filteredRoomOptions
            )
        }
    }
}
