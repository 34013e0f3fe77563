/*
 * Holds two separate loading flags, both true until the caller clears them.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel

data class HotelDetailsLoadingState(
    val isHotelDetailsLoading: Boolean = true,
    val isRoomDetailsLoading: Boolean = true
)
