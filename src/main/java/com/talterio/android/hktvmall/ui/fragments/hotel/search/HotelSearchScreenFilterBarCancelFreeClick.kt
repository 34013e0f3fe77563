/*
 * Each invocation sends the same ClickCancelFree object through the UI callback. Nothing is stored
 * or checked between calls.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

/**
 * Click handler that sends ClickCancelFree to the UI action callback.
 */
internal class HotelSearchScreenFilterBarCancelFreeClick(
    private val onUiAction: (HotelSearchUiAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onUiAction(HotelSearchUiAction.ClickCancelFree)
    }
}
