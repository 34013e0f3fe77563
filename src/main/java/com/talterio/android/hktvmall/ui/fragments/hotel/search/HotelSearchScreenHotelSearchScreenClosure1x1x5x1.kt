package com.talterio.android.hktvmall.ui.fragments.hotel.search

/**
 * Click handler that forwards OnFilterPriceClick to the screen action callback.
 */
internal class HotelSearchScreenHotelSearchScreenClosure1x1x5x1(
    val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.OnFilterPriceClick)
    }
}
