/*
 * Records one past hotel search: destination, dates and guests, plus display flags and a creation
 * time.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Unlike the other models this is not serializable; timestamp is read from the clock when each
 * instance is built unless passed in, and id starts at 0.
 */
data class HotelSearchHistoryEntity(
    val id: Long = 0,
    val destination: HotelDestinationData,
    val dateData: HotelDateData,
    val paxData: HotelPaxData,
    val childrenAges: List<Int> = emptyList(),
    val isCurrent: Boolean = false,
    val isDestinationHidden: Boolean = false,
    val timestamp: Long = System.currentTimeMillis(),
)
