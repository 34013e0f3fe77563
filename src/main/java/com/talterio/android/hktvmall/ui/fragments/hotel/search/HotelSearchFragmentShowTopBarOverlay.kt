package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Shows the top bar overlay. The matching close is done by another closure.
 */
internal class HotelSearchFragmentShowTopBarOverlay(
    private val showTopBarOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTopBarOverlayDelegate.value = true
    }
}
