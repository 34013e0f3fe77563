package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Opens the price filter overlay by setting the shared flag to true.
 */
internal class HotelSearchFragmentShowPriceSheet(
    private val showFilterPriceOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterPriceOverlayDelegate.value = true
    }
}
