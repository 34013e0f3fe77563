/*
 * Closed set of user actions on the hotel destination search screen; because the interface is
 * sealed, a `when` over it can be exhaustive, and actions that carry no data are singleton
 * objects.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

// User actions
sealed interface HotelDestinationSearchAction {
    data class OnSearchTextChanged(val query: String) : HotelDestinationSearchAction
    object ClearSearch : HotelDestinationSearchAction
    object ToggleExpandSearchRecords : HotelDestinationSearchAction
    /**
     * Carries a whole saved search record, while SelectDestination below carries only destination
     * data.
     */
    data class SelectSearchRecord(val searchRecord: HotelSearchRecord) : HotelDestinationSearchAction
    data class SelectDestination(val destination: HotelDestinationData) : HotelDestinationSearchAction
    object OnCloseClicked : HotelDestinationSearchAction
    object ClearAllSearchHistory : HotelDestinationSearchAction
    data class InitializePopularDestinations(val destinations: List<HotelDestinationData>) : HotelDestinationSearchAction
}
