/*
 * Lets a clicked hotel order reach the callback as a book-again action; the class can be passed
 * wherever a function taking one order is expected.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction

internal class BookAgainClickHandler(
    private val onAction: (HotelOrderListAction) -> Unit
) : (HotelOrder) -> Unit {
    override fun invoke(clickedOrder: HotelOrder) {
        // Only the order's id is forwarded, not the order itself.
        onAction(HotelOrderListAction.OnBookAgainClick(clickedOrder.orderId))
    }
}
