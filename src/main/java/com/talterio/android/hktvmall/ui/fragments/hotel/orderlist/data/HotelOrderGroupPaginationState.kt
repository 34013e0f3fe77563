/*
 * Tracks the hotel order groups loaded so far, the page reached, and flags for loading and end of
 * list.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderGroupPaginationState(
    val isEndOfPaginationReached: Boolean = false,
    val hotelOrderGroups: List<HotelOrderGroup> = emptyList(),
    val currentPage: Int = 0,
    val isLoading: Boolean = false,
)
