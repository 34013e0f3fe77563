/*
 * Stateless singleton lambda; every call runs an empty body and returns.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory.component

// No-op callback used by the replacement preview
internal object ReplacementOrderPreviewReAddClick : () -> Unit {
    override fun invoke() {
    }
}
