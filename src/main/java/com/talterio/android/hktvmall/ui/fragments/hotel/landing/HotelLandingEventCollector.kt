/*
 * Collects landing view model events and turns them into navigation callbacks. Events are handled
 * in the order they are emitted, and each event runs at most one of the two callbacks.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class HotelLandingEventCollector(
    private val onHotelSearchClick: (HotelSearchRecord) -> Unit,
    private val onOpenDestinationSearch: () -> Unit,
) : FlowCollector<HotelLandingEvent> {
    /**
     * Any event other than these two is ignored. NavigateToDestination is matched by equality, so
     * it is one shared instance; NavigateToSearchResult hands its search record to the callback.
     */
    override suspend fun emit(value: HotelLandingEvent) {
        // This must stay a type test. Each NavigateToSearchResult carries its own search record,
        // so it cannot be matched by equality the way NavigateToDestination is.
        if (value is HotelLandingEvent.NavigateToSearchResult) {
            onHotelSearchClick.invoke(value.searchRecord)
        } else if (value == HotelLandingEvent.NavigateToDestination) {
            onOpenDestinationSearch.invoke()
        }
    }
}
