package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Opens the all-filters overlay. The overlay's apply and dismiss both clear this flag.
 */
internal class HotelSearchFragmentShowAllFilterSheet(
    private val showFilterAllOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterAllOverlayDelegate.value = true
    }
}
