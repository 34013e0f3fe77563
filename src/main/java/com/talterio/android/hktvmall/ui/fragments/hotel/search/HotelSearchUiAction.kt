/*
 * Defines the closed set of actions that the hotel search screen can send. Each variant is a data
 * class carrying its own payload, or a data object when there is no payload, so a `when` over this
 * sealed interface can cover every case without an `else` branch.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import com.talterio.android.hktvmall.bg.hotel.model.HotelBrief
import com.talterio.android.hktvmall.bg.hotel.model.HotelFacilities
import com.talterio.android.hktvmall.bg.hotel.model.RoomFacilities
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData


sealed interface HotelSearchUiAction {
    /**
     * Carries every filter at once. The price is a single IntRange, and count defaults to 0 when
     * the caller leaves it out.
     */
    data class ApplyAll(
        val count: Int = 0,
        val priceRange: IntRange,
        val roomFacilities: RoomFacilities,
        val hotelFacilities: HotelFacilities,
        val isCancelFree: Boolean
    ): HotelSearchUiAction
    /**
     * Either bound may be null, independently of the other.
     */
    data class ApplyPrice(val min: Int?, val max: Int?): HotelSearchUiAction
    data class SetBookingPax(val result: HotelPaxData): HotelSearchUiAction
    data class SetBookingDate(val result: HotelDateData): HotelSearchUiAction
    data class Init(
        val bookingPax: HotelPaxData?,
        val bookingDate: HotelDateData?,
        val destination: HotelDestinationData?
    ): HotelSearchUiAction
    data class AddToWishList(val result: HotelBrief): HotelSearchUiAction
    data class RemoveFromWishList(val result: HotelBrief): HotelSearchUiAction
    /**
     * Both flags default to false, so Sort() sets neither. Nothing prevents both from being true.
     */
    data class Sort(
        val isSortByPrice: Boolean = false,
        val isSortByRandom: Boolean = false
    ): HotelSearchUiAction
    /**
     * These three actions carry no data. As data objects they compare by type and print their
     * names.
     */
    data object ClickCancelFree: HotelSearchUiAction
    data object UpdateSearchForm: HotelSearchUiAction
    data object Search: HotelSearchUiAction
}
