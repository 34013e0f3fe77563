/*
 * Lists the user actions the hotel search screen can report, as a closed set that a `when` can
 * match exhaustively.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

sealed interface HotelSearchScreenAction {

    /**
     * Only detail navigation carries data: the code of the chosen hotel.
     */
    data class NavigateToHotelDetail(val hotelCode: String): HotelSearchScreenAction

    data object NavigateToEditPax: HotelSearchScreenAction

    data object NavigateToEditDate: HotelSearchScreenAction

    data object NavigateBack: HotelSearchScreenAction

    data object OnSortingClick: HotelSearchScreenAction

    data object OnFilterPriceClick: HotelSearchScreenAction

    data object OnAllFilterClick: HotelSearchScreenAction

    data object OnTopBarClick: HotelSearchScreenAction


}
