/*
 * Adapts the order list view model's onAction into a one-argument function, so a caller holding
 * only this function can report actions. No filtering or mapping occurs.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelOrderListViewModel

internal class HotelLandingOrderListActionForwarder(
    private val orderListViewModel: HotelOrderListViewModel,
) : Function1<HotelOrderListAction, Unit> {
    /**
     * Every order list action is forwarded unchanged to the view model, so all handling and state
     * changes happen there.
     */
    override fun invoke(action: HotelOrderListAction) {
        orderListViewModel.onAction(action)
    }
}
