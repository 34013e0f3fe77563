/*
 * Fetches room availability and pricing for the given criteria and publishes the result to the
 * view model's room data flow, with the room-options loading flag raised for the duration of the
 * request. The previous data is cleared before the request, so observers see null while loading
 * and keep seeing null after a failure or an empty result. Every return path goes through
 * finishRoomOptionsLoading; a new path that skipped it would leave the flag set.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.bg.repository.utils.Result
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsLoadingState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchCriteria
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayDisplayModel
import kotlinx.coroutines.flow.update

/**
 * Loads room options (availability and pricing) for hotel details
 */
internal class HotelDetailsRoomOptionsLoader(
    private val viewModel: HotelDetailsViewModel
) : suspend (HotelDetailsSearchCriteria) -> Unit {
    /**
     * Sets the room-options loading flag while keeping the hotel-details flag as it was, so both
     * loads can be in flight at once.
     */
    override suspend fun invoke(criteria: HotelDetailsSearchCriteria) {
        // Update loading state
        viewModel._uiState.update { uiState ->
            uiState.copy(
                loadingState = HotelDetailsLoadingState(
                    uiState.loadingState.isHotelDetailsLoading,
                    true
                )
            )
        }

        // Reset room availability and pricing data
        viewModel._roomAvailabilityAndPricingData.emit(null)

        // Room options always use the hotel code from the search arguments, whatever the criteria
        // hold.
        val hotelCode = viewModel.searchArgs.hotelCode
        // The request suspends here, and the loading flag set above stays true for its whole
        // duration.
        val result = viewModel.repository.getRoomAvailabilityAndPricing(
            hotelCode,
            criteria.startDate,
            criteria.endDate,
            criteria.numberOfRooms,
            criteria.numberOfAdults,
            criteria.childrenDetail
        )

        // On error nothing is emitted, so the data stays null after the reset above and the
        // loading flag is cleared.
        when (result) {
            is Result.Success -> {
                // roomStays may itself be null; the null-safe chain folds that case into the same
                // empty check as an empty list.
                val roomStays = result.data.roomStays
                val originalRoomStayList = roomStays?.roomStay

                // An absent or empty room list returns early, leaving the data null rather than
                // publishing an empty display model.
                if (originalRoomStayList.isNullOrEmpty()) {
                    finishRoomOptionsLoading()
                    return
                }

                // Prices shown are the marked-up ones from the view model, not the raw repository
                // values.
                val finalRoomStayList = viewModel.getMarkupPrice(
                    hotelCode,
                    originalRoomStayList
                )

                // The display model pairs the response's rebate with the marked-up stays,
                // replacing whatever value the flow holds.
                viewModel._roomAvailabilityAndPricingData.update {
                    RoomStayDisplayModel(
                        result.data.mallDollarRebate,
                        finalRoomStayList
                    )
                }
                finishRoomOptionsLoading()
            }
            is Result.Error -> {
                finishRoomOptionsLoading()
            }
        }
    }

    /**
     * Clears only the room-options flag. The hotel-details flag is read from the current state
     * inside update, so a concurrent change to it is kept.
     */
    private fun finishRoomOptionsLoading() {
        viewModel._uiState.update { uiState ->
            uiState.copy(
                loadingState = HotelDetailsLoadingState(
                    uiState.loadingState.isHotelDetailsLoading,
                    false
                )
            )
        }
    }
}
