/*
 * One-off outcomes for order cancellation: success carrying the cancelled order's id, an error
 * message, or navigating back.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

sealed interface HotelCancelOrderEvent {
    data class OrderCancelledSuccess(val orderId: String) : HotelCancelOrderEvent
    data class ShowError(val message: String) : HotelCancelOrderEvent
    object NavigateBack : HotelCancelOrderEvent
}
