/*
 * Turns fetched hotel content, the optional room stays and the search criteria into the details UI
 * state by delegating to the helper, mixing in values held by the view model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details

import com.talterio.android.hktvmall.bg.hotel.model.HotelDescriptiveContent
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchCriteria
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomStayDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.helper.HotelDetailsHelper
import com.talterio.android.hktvmall.ui.fragments.hotel.details.redux.HotelDetailsUiState

/**
 * Hotel code and children detail come from the view model's search arguments, while dates, room
 * count and adult count come from the passed search criteria, so changing the criteria alone never
 * changes the hotel or the children sent to the helper.
 */
internal class HotelDetailsUiStateBuilder(
    private val viewModel: HotelDetailsViewModel
) : suspend (HotelDescriptiveContent, RoomStayDisplayModel?, HotelDetailsSearchCriteria) -> HotelDetailsUiState {

    /**
     * roomStayDisplayModel is passed through as is, so a null reaches the helper unchanged. The
     * room loader leaves its data null after an error or an empty result.
     */
    override suspend fun invoke(
        data: HotelDescriptiveContent,
        roomStayDisplayModel: RoomStayDisplayModel?,
        searchCriteria: HotelDetailsSearchCriteria
    ): HotelDetailsUiState = HotelDetailsHelper.convertDetailsDataToUiState(
        viewModel.searchArgs.hotelCode,
        data,
        roomStayDisplayModel,
        searchCriteria.startDate,
        searchCriteria.endDate,
        searchCriteria.numberOfRooms,
        searchCriteria.numberOfAdults,
        viewModel.searchArgs.childrenDetail
    )
}
