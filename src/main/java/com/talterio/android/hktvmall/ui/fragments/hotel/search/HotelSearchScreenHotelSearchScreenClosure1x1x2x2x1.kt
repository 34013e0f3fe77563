package com.talterio.android.hktvmall.ui.fragments.hotel.search

internal class HotelSearchScreenHotelSearchScreenClosure1x1x2x2x1(
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    /**
     * Top bar taps are forwarded as a screen action; the parent decides what happens.
     */
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.OnTopBarClick)
    }
}
