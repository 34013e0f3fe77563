/*
 * Singleton function object; invoking it does nothing and returns Unit immediately.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

// No-op callback used by the preview
internal object FailedOrderPreviewInvoiceClick : () -> Unit {
    override fun invoke() {
    }
}
