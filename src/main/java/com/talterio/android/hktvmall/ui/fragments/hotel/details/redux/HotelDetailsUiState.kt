/*
 * Holds an immutable snapshot of what the hotel details screen renders: loading state, basic info,
 * facilities, room filters, the filtered room list, profile, policy and selected room details.
 * Every property has a default, so HotelDetailsUiState() is the empty starting state. Since all
 * properties are vals, any change needs a new instance, for example through copy().
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelBasicInfoDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsLoadingState
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelFacilitiesDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelPolicyDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelProfileDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFiltersDisplayModel

data class HotelDetailsUiState(
    val loadingState: HotelDetailsLoadingState = HotelDetailsLoadingState(),
    val basicInfo: HotelBasicInfoDisplayModel? = null,
    val facilities: List<HotelFacilitiesDisplayModel> = emptyList(),
    val roomFilters: RoomOptionFiltersDisplayModel? = null,
    val filteredRoomOptions: List<RoomOptionDisplayModel> = emptyList(),
    // -1 when no room is expanded
    val expandedRoomIndex: Int = -1,
    val hotelProfile: HotelProfileDisplayModel? = null,
    val hotelPolicy: HotelPolicyDisplayModel? = null,
    val selectedRoomDetails: RoomDetailsDisplayModel? = null,
)
