package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

/**
 * UI State for Hotel Destination Search Screen
 */
data class HotelDestinationSearchUiState(
    val searchQuery: String = "",
    val autocompleteSuggestions: List<HotelDestinationData>? = null,
    val allSearchRecords: List<HotelSearchRecord> = emptyList(),
    val historySearchRecords: List<HotelSearchRecord> = emptyList(),
    val shouldShowExpandButton: Boolean = false,
    val isSearchRecordsExpanded: Boolean = false,
    val popularDestinations: List<HotelDestinationData> = emptyList(),
    val isLoading: Boolean = false,
    val showClearButton: Boolean = false,
)
