/*
 * Immutable state for the hotel search top bar, grouping the stay dates, the room and guest
 * counts, and the destination; updates create new copies.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * With no arguments, this gives one room, two adults and no children.
 */
data class TopAppBarUiState (
    val hotelDateData: HotelDateData = HotelDateData(0, 0),
    val hotelPaxData: HotelPaxData = HotelPaxData(roomQuantity = 1, adultQuantity = 2, childQuantity = 0, childrenDetail = listOf()),
    val hotelDestination: HotelDestinationData = HotelDestinationData()
)
