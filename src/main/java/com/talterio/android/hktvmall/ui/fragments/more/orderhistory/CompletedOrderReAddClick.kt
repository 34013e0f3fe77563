/*
 * Pairs one completed order with the re-add callback as a no-argument click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class CompletedOrderReAddClick(
    private val onReAddItemClick: (String) -> Unit,
    private val completedOrder: OCCOrderIndex,
) : () -> Unit {
    override fun invoke() {
        // The callback receives just the order number.
        onReAddItemClick.invoke(completedOrder.orderNumber)
    }
}
