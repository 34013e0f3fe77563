/*
 * Lazy-list item content for order cards: given the list and an index, it casts that entry to
 * HotelOrder and draws HotelOrderCard. The screen builds one instance per trip and passes it as
 * itemContent of items(), so index runs from 0 to that trip's order count minus one. All three
 * card callbacks wrap the same onAction, the screen's action callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component.HotelOrderCard
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderListAction

/**
 * Draws one HotelOrderCard per list index, with 8dp below each card.
 */
class HotelOrderListOrderCardItem(
    private val items: List<Any?>,
    private val onAction: (HotelOrderListAction) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // The cast throws ClassCastException if the item at this index is not a HotelOrder.
        val item = items.get(index) as HotelOrder
        val modifier = Modifier.padding(bottom = 8.dp)
        // Click handlers are recreated only when onAction changes
        val onBookAgainClick = remember(onAction) { BookAgainClickHandler(onAction) }
        // The same handler instance is kept across recompositions, so HotelOrderCard is not handed
        // a fresh lambda each time.
        val onCheckInVoucherClick = remember(onAction) { CheckInVoucherClickHandler(onAction) }
        // Like the other two, keyed only on onAction, so replacing the order at this index does
        // not recreate the handler.
        val onHotelOrderClick = remember(onAction) { HotelOrderClickHandler(onAction) }
        // None of the handlers is built with the order, so which order a click concerns is left to
        // HotelOrderCard, which receives the order itself.
        HotelOrderCard(
            modifier = modifier,
            order = item,
            onBookAgain = onBookAgainClick,
            onCheckInCertificate = onCheckInVoucherClick,
            onHotelOrderCardClick = onHotelOrderClick
        )
    }
}
