package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Hides the sorting overlay. It pairs with the closure that sets the same flag to true.
 */
internal class HotelSearchFragmentHideSortSheet(
    private val showSortingOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSortingOverlayDelegate.value = false
    }
}
