/*
 * Converts a click on a hotel order row into an order-click action sent to the supplied callback;
 * the class can be used as an order-taking function.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction

internal class HotelOrderClickHandler(
    private val onAction: (HotelOrderListAction) -> Unit
) : (HotelOrder) -> Unit {
    override fun invoke(clickedOrder: HotelOrder) {
        // The action holds just the clicked order's id.
        onAction(HotelOrderListAction.OnHotelOrderClick(clickedOrder.orderId))
    }
}
