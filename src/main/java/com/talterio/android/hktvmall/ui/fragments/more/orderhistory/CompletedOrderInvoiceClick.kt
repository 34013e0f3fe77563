/*
 * Pairs one completed order with the invoice-download callback as a no-argument click handler.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class CompletedOrderInvoiceClick(
    private val onDownloadInvoiceClick: (String) -> Unit,
    private val index: OCCOrderIndex
) : () -> Unit {
    override fun invoke() {
        // Only the order number reaches the callback.
        onDownloadInvoiceClick.invoke(index.orderNumber)
    }
}
