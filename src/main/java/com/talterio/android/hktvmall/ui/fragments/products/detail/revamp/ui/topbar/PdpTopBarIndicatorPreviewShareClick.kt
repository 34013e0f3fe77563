/*
 * Share callback for the top bar preview; calling it changes nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

/**
 * No-op callback used by the preview.
 */
internal object PdpTopBarIndicatorPreviewShareClick : () -> Unit {
    override fun invoke() {}
}
