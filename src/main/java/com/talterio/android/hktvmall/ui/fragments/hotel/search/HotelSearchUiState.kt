/*
 * Holds, as one immutable value, everything the hotel search screen shows: the search criteria
 * (dates, guests, destination, hotel code), the result state (loading flag, hotel count and a
 * paged flow of hotel items), and the active filter and sort choices together with the embedded
 * search form state. Being a data class, it gets field-wise equality and a copy function for
 * changing single fields.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.HotelSearchFormUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import androidx.paging.PagingData
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import kotlinx.coroutines.flow.Flow

/**
 * A fresh instance starts with sorting by random on and by price off, all filter flags off, a
 * filter count of zero, and null for the paging flow, price range and both facility sets.
 */
data class HotelSearchUiState(
    val hotelDateData: HotelDateData = HotelDateData(0, 0),
    val hotelPaxData: HotelPaxData = HotelPaxData(1, 2, 0, emptyList()),
    val hotelDestination: HotelDestinationData = HotelDestinationData(),
    val hotelCode: Int = 0,

    val isLoading: Boolean = false,
    val hotelCount: Int = 0,
    val hotelPaging: Flow<PagingData<HotelItemUiState>>? = null,

    // filters / sorting
    val filterCount: Int = 0,
    val isFilterByCancelFreeSelected: Boolean = false,
    val priceRange: IntRange? = null,
    val isSortByRandom: Boolean = true,
    val isSortByPrice: Boolean = false,
    val isFilterBySaved: Boolean = false,
    val hotelFacilities: HotelFacilities? = null,
    val roomFacilities: RoomFacilities? = null,
    val searchForm: HotelSearchFormUiState = HotelSearchFormUiState(),
    val isClickTriggered: Boolean = false,
    val isInitialized: Boolean = false,
)
