package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Opens the all-filters overlay. The overlay's apply and dismiss both clear this flag.
 */
internal class HotelSearchFragmentOnCreateViewClosure1x1x1x1x3x1(
    private val showFilterAllOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterAllOverlayDelegate.value = true
    }
}
