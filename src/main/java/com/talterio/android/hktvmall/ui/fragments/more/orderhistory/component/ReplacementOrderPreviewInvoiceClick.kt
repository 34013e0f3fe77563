/*
 * Singleton function object; invoking it returns Unit immediately with no side effects.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

// No-op callback used by the replacement preview
internal object ReplacementOrderPreviewInvoiceClick : () -> Unit {
    override fun invoke() {
    }
}
