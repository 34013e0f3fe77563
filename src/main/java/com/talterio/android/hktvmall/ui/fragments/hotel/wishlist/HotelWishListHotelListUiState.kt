/*
 * Holds the wish-list hotel list screen state as one immutable value: load flags, an optional
 * hotel paging flow, price markups, and applied and form copies of date, pax and destination.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkup
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import kotlinx.coroutines.flow.Flow

/**
 * Defaults start in loading with no paging flow and give each applied field and its search-form
 * twin equal values, so both sets match until one is changed.
 */
data class HotelWishListHotelListUiState(
    val isLoading: Boolean = true,
    val isLoadingError: Boolean = false,
    val hotelPagingDataFlow: Flow<PagingData<HotelBrief>>? = null,
    val markupPrices: List<HotelPriceMarkup> = emptyList(),

    val hotelDateData: HotelDateData = HotelDateData(0L, 0L),
    val hotelPaxData: HotelPaxData = HotelPaxData(1, 2, 0, emptyList()),
    val hotelDestination: HotelDestinationData = HotelDestinationData(),

    val searchFormDateData: HotelDateData = HotelDateData(0L, 0L),
    val searchFormPaxData: HotelPaxData = HotelPaxData(1, 2, 0, emptyList()),
    val searchFormDestination: HotelDestinationData = HotelDestinationData(),
)
