/*
 * Actions the hotel order list screen can raise, where each action about one order carries that
 * order's id.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

sealed interface HotelOrderListAction {
    data class OnTabSelected(val tab: OrderStatus) : HotelOrderListAction
    data class OnHotelOrderClick(val orderId: String) : HotelOrderListAction
    /**
     * Has no payload, so a single shared object serves every dispatch.
     */
    data object OnOrderListReachedBottom : HotelOrderListAction
    data class OnCheckInVoucherClick(val orderId: String) : HotelOrderListAction
    data class OnBookAgainClick(val orderId: String) : HotelOrderListAction
}
