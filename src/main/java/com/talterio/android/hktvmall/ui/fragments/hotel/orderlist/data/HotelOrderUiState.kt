/*
 * Holds the order list screen's state: separate paging state for confirmed, completed and canceled
 * orders, the open tab, and an optional error.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data

data class HotelOrderUiState(
    val confirmedOrders: HotelOrderGroupPaginationState = HotelOrderGroupPaginationState(),
    val completedOrders: HotelOrderGroupPaginationState = HotelOrderGroupPaginationState(),
    val canceledOrders: HotelOrderGroupPaginationState = HotelOrderGroupPaginationState(),
    val selectedTab: OrderStatus = OrderStatus.CONFIRMED,
    val errorMessage: String? = null,
)
