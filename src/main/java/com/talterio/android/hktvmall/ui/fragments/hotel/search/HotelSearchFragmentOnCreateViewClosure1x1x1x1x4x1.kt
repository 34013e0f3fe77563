package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

/**
 * Opens the sorting overlay by setting the shared flag to true.
 */
internal class HotelSearchFragmentOnCreateViewClosure1x1x1x1x4x1(
    private val showSortingOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSortingOverlayDelegate.value = true
    }
}
