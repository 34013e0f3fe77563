/*
 * Turns the per-order book-again callback into a () -> Unit for a button by capturing the order at
 * construction, so each card carries its own instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder

/**
 * Click handler that binds one order to the book-again callback.
 */
internal class HotelOrderCardBookAgainClick(
    private val onBookAgain: ((HotelOrder) -> Unit)?,
    private val order: HotelOrder
) : Function0<Unit> {
    override fun invoke() {
        // A null callback turns the click into a no-op instead of a crash.
        onBookAgain?.invoke(order)
    }
}
