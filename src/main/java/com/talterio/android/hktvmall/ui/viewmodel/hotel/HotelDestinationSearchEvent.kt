/*
 * One-off UI events for the destination search screen; only NavigateToHotelSearch carries data,
 * while the other two are singleton objects with no payload.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

// UI events
sealed interface HotelDestinationSearchEvent {
    object NavigateBack : HotelDestinationSearchEvent
    data class NavigateToHotelSearch(val searchRecord: HotelSearchRecord) : HotelDestinationSearchEvent
    object DismissKeyboard : HotelDestinationSearchEvent
}
