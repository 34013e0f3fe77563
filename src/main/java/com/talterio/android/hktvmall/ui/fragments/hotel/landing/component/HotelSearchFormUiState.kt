/*
 * Holds the hotel search form's current selections, with date and destination null by default and
 * a visibility flag for the destination.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Pax defaults to one room, two adults and no children, so a new instance never holds a null pax
 * value.
 */
data class HotelSearchFormUiState(
    val hotelDateData : HotelDateData? = null,
    val hotelDestinationData : HotelDestinationData? = null,
    val hotelPaxData : HotelPaxData = HotelPaxData(
        roomQuantity = 1,
        adultQuantity = 2,
        childQuantity = 0,
        childrenDetail = listOf()
    ),
    val isDestinationHidden: Boolean = false
)
