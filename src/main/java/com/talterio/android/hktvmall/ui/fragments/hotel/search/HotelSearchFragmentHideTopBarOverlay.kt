package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Closes the top bar overlay without sending any action to the view model.
 */
internal class HotelSearchFragmentHideTopBarOverlay(
    private val showTopBarOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showTopBarOverlayDelegate.value = false
    }
}
