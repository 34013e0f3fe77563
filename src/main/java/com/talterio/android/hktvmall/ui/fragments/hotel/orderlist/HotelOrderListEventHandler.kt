/*
 * Translates one-shot list events into navigation actions for the host. HotelOrderListScreen
 * remembers one instance per navigation callback and feeds it every event collected from its event
 * flow, in arrival order. It is suspend only to fit that collector; it never suspends itself and
 * calls the callback synchronously, at most once per event.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListEvent
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListNavigationAction

/**
 * Handles [HotelOrderListEvent] and dispatches
 * the corresponding navigation action to the caller's [onNavigationAction] callback.
 */
internal class HotelOrderListEventHandler(
    private val onNavigationAction: (HotelOrderListNavigationAction) -> Unit,
) : suspend (HotelOrderListEvent) -> Unit {
    /**
     * The `when` has no else branch, so a new event subtype stops this from compiling until it is
     * handled here.
     */
    override suspend fun invoke(event: HotelOrderListEvent) {
        when (event) {
            is HotelOrderListEvent.NavigateToOrderDetails -> {
                // Order details and booking confirmation both carry the event's orderId, so one
                // order id can lead to either screen.
                onNavigationAction(
                    HotelOrderListNavigationAction.NavigateToOrderDetailsScreen(event.orderId)
                )
            }

            is HotelOrderListEvent.NavigateToHotelDetails -> {
                // Hotel details are keyed by hotelCode rather than by an order id.
                onNavigationAction(
                    HotelOrderListNavigationAction.NavigateToHotelDetailsScreen(event.hotelCode)
                )
            }

            is HotelOrderListEvent.NavigateToPDF -> {
                // A NavigateToPDF event opens the booking confirmation screen, keyed by the same
                // orderId.
                onNavigationAction(
                    HotelOrderListNavigationAction.NavigateToBookingConfirmationScreen(event.orderId)
                )
            }

            is HotelOrderListEvent.ShowCancelConfirmation -> {
                // No navigation action for this event
            }
        }
    }
}
