/*
 * Defines the closed set of events the hotel details screen can dispatch, from opening and closing
 * sheets to changing room amounts, filters, dates, guests and wish list status. Events with no
 * payload are data objects, and events that target a room, package or filter tag are data classes
 * that carry the ids.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.redux

import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.RoomOptionFilteringTagId
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData

/**
 * Because the interface is sealed, all implementations sit in this module, so a when over it can
 * cover every case without an else branch.
 */
sealed interface HotelDetailsAction {
    data object OnViewAllFacilitiesClick : HotelDetailsAction

    data object OnViewAllFacilitiesCloseButtonClick : HotelDetailsAction

    data object OnRoomDetailsCloseButtonClick : HotelDetailsAction

    data object OnMallDollarInfoClick : HotelDetailsAction

    data object OnMallDollarInfoCloseButtonClick : HotelDetailsAction

    data class OnViewRoomDetailsClick(val roomId: String, val packageId: String) : HotelDetailsAction

    data class OnViewMorePackagesClick(val roomId: String) : HotelDetailsAction

    data class OnRoomExpandIconClick(val roomId: String) : HotelDetailsAction

    data class AddSelectedRoomAmount(val roomId: String, val packageId: String) : HotelDetailsAction

    data class ReduceSelectedRoomAmount(val roomId: String, val packageId: String) : HotelDetailsAction

    /**
     * Unlike the amount actions, this one carries only the package id and no room id.
     */
    data class BookSelectedRoom(val packageId: String) : HotelDetailsAction

    data class UpdateRoomOptionFilter(val tagId: RoomOptionFilteringTagId) : HotelDetailsAction

    data class OnDateSelectionApply(val hotelDateData: HotelDateData) : HotelDetailsAction

    data class OnPaxSelectionApply(val hotelPaxData: HotelPaxData) : HotelDetailsAction

    /**
     * Carries no payload, so the wish list state to apply is not part of the action.
     */
    data object UpdateWishListStatus : HotelDetailsAction

    data object OnRoomDetailsHide : HotelDetailsAction
}
