/*
 * Adapts applyAndClose to a no-argument onClick. The price sheet's Apply button builds it with its
 * onRangeApply, onDismiss and its remembered draft and priceRange states, all captured when the
 * button is composed.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.runtime.MutableState

/**
 * Click handler that commits the chosen price range and closes the sheet.
 */
internal class HotelSearchFilterPriceApplyClick(
    private val onApply: (ClosedFloatingPointRange<Float>) -> Unit,
    private val onDismissRequest: () -> Unit,
    private val draft: MutableState<ClosedFloatingPointRange<Float>>,
    private val priceRange: MutableState<ClosedFloatingPointRange<Float>>,
) : () -> Unit {
    override fun invoke() {
        // Hands the draft and live range to applyAndClose, which owns the apply-then-dismiss
        // order.
        applyAndClose(
            onApply = onApply,
            onDismissRequest = onDismissRequest,
            draft = draft,
            priceRange = priceRange,
        )
    }
}
