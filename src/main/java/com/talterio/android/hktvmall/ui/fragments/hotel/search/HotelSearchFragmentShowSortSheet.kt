package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Opens the sorting overlay by setting the shared flag to true.
 */
internal class HotelSearchFragmentShowSortSheet(
    private val showSortingOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSortingOverlayDelegate.value = true
    }
}
