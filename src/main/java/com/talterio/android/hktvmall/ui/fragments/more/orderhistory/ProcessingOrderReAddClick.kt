/*
 * Binds one processing order to the re-add callback, so the card's re-add action can run without
 * knowing the order's position in the list.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class ProcessingOrderReAddClick(
    private val onReAddItemClick: (orderCode: String) -> Unit,
    private val processingOrder: OCCOrderIndex,
) : () -> Unit {

    override fun invoke() {
        // Only the order number is passed on, not the whole order.
        onReAddItemClick(processingOrder.orderNumber)
    }
}
