package com.talterio.android.hktvmall.ui.fragments.hotel.search

/**
 * Only signals that the search form changed. No values are carried in the action.
 */
internal class HotelSearchFragmentTopBarOverlayBack(
    private val fragment: HotelSearchFragment
) : () -> Unit {

    override fun invoke() {
        fragment.viewModel.onAction(
            HotelSearchUiAction.UpdateSearchForm
        )
    }
}
