/*
 * Turns a click on a hotel order into a check-in voucher action for the callback given at
 * construction; the class acts as a plain function of one order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction

internal class CheckInVoucherClickHandler(
    private val onAction: (HotelOrderListAction) -> Unit
) : (HotelOrder) -> Unit {
    override fun invoke(clickedOrder: HotelOrder) {
        // Each invocation sends one action holding just the order id.
        onAction(HotelOrderListAction.OnCheckInVoucherClick(clickedOrder.orderId))
    }
}
