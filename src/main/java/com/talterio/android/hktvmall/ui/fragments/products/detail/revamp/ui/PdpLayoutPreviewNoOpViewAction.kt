/*
 * Supplies a view action handler for the layout preview that accepts every PdpRevampViewAction and
 * does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction

internal object PdpLayoutPreviewNoOpViewAction : (PdpRevampViewAction) -> Unit {
    /**
     * Preview rendering ignores view actions, so section clicks do nothing in the preview.
     */
    override fun invoke(action: PdpRevampViewAction) {
        // No op for preview
    }
}
