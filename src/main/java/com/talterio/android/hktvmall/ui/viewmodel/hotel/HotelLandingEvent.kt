/*
 * One-off navigation outcomes for the landing screen: search results carry a HotelSearchRecord,
 * while destination navigation has no payload.
 */
package com.talterio.android.hktvmall.ui.viewmodel.hotel

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord

sealed interface HotelLandingEvent {
    data class NavigateToSearchResult(val searchRecord: HotelSearchRecord): HotelLandingEvent

    object NavigateToDestination: HotelLandingEvent
}
