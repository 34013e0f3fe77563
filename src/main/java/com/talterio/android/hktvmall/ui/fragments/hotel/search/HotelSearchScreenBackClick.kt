/*
 * Wraps the screen action callback as a no-argument click, and the animated top app bar uses it as
 * its first action.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

internal class HotelSearchScreenBackClick(
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
) : () -> Unit {
    /**
     * Back request is passed up unchanged; this closure does no navigation itself.
     */
    override fun invoke() {
        onScreenAction(HotelSearchScreenAction.NavigateBack)
    }
}
