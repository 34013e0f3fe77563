/*
 * Forwards a price chip tap as OnFilterPriceClick. The callback property is public, so callers can
 * read it back from the instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

/**
 * Click handler that forwards OnFilterPriceClick to the screen action callback.
 */
internal class HotelSearchScreenPriceChipClick(
    val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.OnFilterPriceClick)
    }
}
