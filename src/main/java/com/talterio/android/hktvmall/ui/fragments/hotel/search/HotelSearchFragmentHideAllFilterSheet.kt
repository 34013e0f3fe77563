package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler that hides the all-filter overlay by clearing its shared flag.
 */
internal class HotelSearchFragmentHideAllFilterSheet(
    private val showFilterAllOverlay: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilterAllOverlay.value = false
    }
}
