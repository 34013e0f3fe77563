package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.MutableState

internal class HotelSearchFragmentSearchClick(
    private val fragment: HotelSearchFragment,
    private val showTopBarOverlayDelegate: MutableState<Boolean>,
) : () -> Unit {

    /**
     * The search is dispatched before the overlay closes. Both always happen together on confirm.
     */
    override fun invoke() {
        fragment.viewModel.onAction(HotelSearchUiAction.Search)
        showTopBarOverlayDelegate.value = false
    }
}
