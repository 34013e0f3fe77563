/*
 * Supplies a core action handler for the layout preview that accepts every PdpRevampAction and
 * does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampAction

internal object PdpLayoutPreviewNoOpAction : (PdpRevampAction) -> Unit {
    /**
     * Preview rendering ignores core actions, so the layout can be drawn without a live handler.
     */
    override fun invoke(action: PdpRevampAction) {
        // No op for preview
    }
}
