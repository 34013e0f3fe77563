/*
 * A shared `(Int) -> Unit` callback that ignores its index and does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

internal object HotelDetailsScrollTabOnSelect : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
