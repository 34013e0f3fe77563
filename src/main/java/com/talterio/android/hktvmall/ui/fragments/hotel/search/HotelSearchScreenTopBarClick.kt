/*
 * The animated top app bar uses this as its second action. Each invocation sends the single
 * OnTopBarClick object and keeps no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

internal class HotelSearchScreenTopBarClick(
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    /**
     * Top bar taps are forwarded as a screen action; the parent decides what happens.
     */
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.OnTopBarClick)
    }
}
