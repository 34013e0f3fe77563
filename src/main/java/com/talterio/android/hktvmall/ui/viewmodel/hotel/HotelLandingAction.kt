/*
 * Sealed set of the landing screen's user actions, so a receiver can match them exhaustively with
 * when; each case but OnClickSearch carries a pax, date or destination value.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

sealed interface HotelLandingAction {

    data class OnClickPax(
        val hotelPaxData: HotelPaxData,
    ): HotelLandingAction

    /**
     * A singleton with no payload, so every search click is the same instance.
     */
    object OnClickSearch: HotelLandingAction

    data class OnClickDate(
        val hotelDateData: HotelDateData
    ): HotelLandingAction

    data class OnClickDestination(
        val hotelDestinationData: HotelDestinationData
    ): HotelLandingAction

    /**
     * childrenAges defaults to an empty list, so callers may leave it out.
     */
    data class OnClickSearchApply(
        val item: HotelPaxData,
        val childrenAges: List<Int> = emptyList()
    ): HotelLandingAction
}
