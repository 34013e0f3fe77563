/*
 * Bundles a hotel search's destination, dates and pax data with child ages, a hidden-destination
 * flag and a timestamp in epoch milliseconds that defaults to construction time, serializable via
 * kotlinx.serialization.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.data

import kotlinx.serialization.Serializable

@Serializable
data class HotelSearchRecord(
    val destination: HotelDestinationData,
    val dateData: HotelDateData,
    val paxData: HotelPaxData,
    val childrenAges: List<Int> = emptyList(),
    val isDestinationHidden: Boolean = false,
    val timestamp: Long = System.currentTimeMillis()
)
