/*
 * Immutable snapshot of the hotel landing screen, updated through data-class copy; every field has
 * a default, so HotelLandingUiState() is a valid starting state.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelHotSearchBox
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * The date default is a call to a top-level function, made again each time a state is built
 * without an explicit date.
 */
data class HotelLandingUiState(
    val hotelHotSearchBox: HotelHotSearchBox? = null,
    val hotelDateData: HotelDateData = HotelLandingViewModelKt.createDefaultHotelDateData(),
    val hotelDestinationData: HotelDestinationData? = null,
    val hotelPaxData: HotelPaxData = HotelPaxData(1, 2, 0, listOf()),
    val hotelSuggestionSectionList: List<HotelDestinationData>? = null,
    val hotelSearchingInputText: String? = null,
    val isDestinationHidden: Boolean = false
)
