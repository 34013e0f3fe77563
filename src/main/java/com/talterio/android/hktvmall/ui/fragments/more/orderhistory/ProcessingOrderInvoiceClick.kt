/*
 * Binds one processing order to the invoice download callback. ProcessingOrderItem creates one of
 * these for each card.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import com.talterio.android.hktvlib.bg.objects.OCCOrderIndex

internal class ProcessingOrderInvoiceClick(
    private val onDownloadInvoiceClick: (orderCode: String) -> Unit,
    private val order: OCCOrderIndex,
) : () -> Unit {

    override fun invoke() {
        // Only the order number reaches the download callback.
        onDownloadInvoiceClick(order.orderNumber)
    }
}
