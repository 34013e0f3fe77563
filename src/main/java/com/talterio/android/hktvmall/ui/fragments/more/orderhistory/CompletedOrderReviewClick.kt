/*
 * Pairs one completed order with the write-review callback as a no-argument click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class CompletedOrderReviewClick(
    private val onWriteReviewClick: (String) -> Unit,
    private val index: OCCOrderIndex,
) : () -> Unit {
    override fun invoke() {
        // The callback receives only the order number.
        onWriteReviewClick.invoke(index.orderNumber)
    }
}
