/*
 * Holds every hotel search input as one immutable value: dates, guests, destination, optional
 * price bounds and facility filters, children details, and sorting and free-cancellation choices,
 * kept both as flags and as nullable strings.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.ChildrenDetailDto
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Being a data class, it gets generated equals and copy, so equal fields give equal searches and
 * one field can change through copy.
 */
data class HotelSearchParams(
    val isSortByRandom: Boolean,
    val dates: HotelDateData,
    val pax: HotelPaxData,
    val destination: HotelDestinationData,
    val minPrice: Int?,
    val max: Int?,
    val hotelFacilities: HotelFacilities?,
    val roomFacilities: RoomFacilities?,
    val isSortByPrice: Boolean,
    val isFilterByCancelFreeSelected: Boolean,
    val childrenDetailList: List<ChildrenDetailDto>,
    val sortBy: String?,
    val sortOrder: String?,
    val freeCancellation: String?,
)
