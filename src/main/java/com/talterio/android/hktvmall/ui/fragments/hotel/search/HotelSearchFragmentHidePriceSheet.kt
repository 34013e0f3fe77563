package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Hides the price filter overlay. It pairs with the closure that sets it to true.
 */
internal class HotelSearchFragmentHidePriceSheet(
    private val showFilterPriceOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterPriceOverlayDelegate.value = false
    }
}
