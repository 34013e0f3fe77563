/*
 * Outcomes for the order list to act on: open order details, a hotel by its code rather than an
 * order id, an order's PDF, or a cancel prompt.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

sealed interface HotelOrderListEvent {
    data class NavigateToOrderDetails(val orderId: String) : HotelOrderListEvent
    data class NavigateToHotelDetails(val hotelCode: String) : HotelOrderListEvent
    data class NavigateToPDF(val orderId: String) : HotelOrderListEvent
    data class ShowCancelConfirmation(val orderId: String) : HotelOrderListEvent
}
