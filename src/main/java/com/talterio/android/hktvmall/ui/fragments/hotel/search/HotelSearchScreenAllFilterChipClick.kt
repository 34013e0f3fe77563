/*
 * Adapts a no-argument click into one HotelSearchScreenAction call, holding nothing but the
 * callback it was given.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

/**
 * Click handler that forwards OnAllFilterClick to the screen action callback.
 */
internal class HotelSearchScreenAllFilterChipClick(
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.OnAllFilterClick)
    }
}
